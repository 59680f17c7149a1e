package com.dratanex.airoke.video;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;

import rx.functions.Action1;

/**
 * Fixes the dialog and recordClosed at creation. Every JSON result therefore reports that same
 * value to onRecordAccessUpdated.
 */
final class RecordAccessUpdatedConsumer implements Action1 {

    private final PlayVideoFragment presenter;
    private final MaterialDialog dialog;
    private final boolean recordClosed;

    private RecordAccessUpdatedConsumer(PlayVideoFragment presenter, MaterialDialog dialog, boolean recordClosed) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.recordClosed = recordClosed;
    }

    public static Action1 create(PlayVideoFragment presenter, MaterialDialog dialog, boolean recordClosed) {
        return new RecordAccessUpdatedConsumer(presenter, dialog, recordClosed);
    }

    private static Action1 newInstance(PlayVideoFragment presenter, MaterialDialog dialog, boolean recordClosed) {
        return new RecordAccessUpdatedConsumer(presenter, dialog, recordClosed);
    }

    @Override
    public void call(Object json) {
        presenter.onRecordAccessUpdated(dialog, recordClosed, (JsonElement) json);
    }
}
