package com.dratanex.airoke.video;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;

import rx.functions.Action1;

/**
 * Fixes the dialog and flag at creation. Every JSON result therefore reports that same flag to
 * onRecordAccessUpdated.
 */
final class DialogJsonConsumer implements Action1 {

    private final PlayVideoFragment presenter;
    private final MaterialDialog dialog;
    private final boolean flag;

    private DialogJsonConsumer(PlayVideoFragment presenter, MaterialDialog dialog, boolean flag) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.flag = flag;
    }

    public static Action1 create(PlayVideoFragment presenter, MaterialDialog dialog, boolean flag) {
        return new DialogJsonConsumer(presenter, dialog, flag);
    }

    private static Action1 newInstance(PlayVideoFragment presenter, MaterialDialog dialog, boolean flag) {
        return new DialogJsonConsumer(presenter, dialog, flag);
    }

    @Override
    public void call(Object json) {
        presenter.onRecordAccessUpdated(dialog, flag, (JsonElement) json);
    }
}
