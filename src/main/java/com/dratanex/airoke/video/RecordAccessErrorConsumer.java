package com.dratanex.airoke.video;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

/**
 * Error handler passing the dialog fixed at creation and the Throwable to onRecordAccessError.
 */
final class RecordAccessErrorConsumer implements Action1 {

    private final PlayVideoFragment presenter;
    private final MaterialDialog dialog;

    private RecordAccessErrorConsumer(PlayVideoFragment presenter, MaterialDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static Action1 create(PlayVideoFragment presenter, MaterialDialog dialog) {
        return new RecordAccessErrorConsumer(presenter, dialog);
    }

    private static Action1 newInstance(PlayVideoFragment presenter, MaterialDialog dialog) {
        return new RecordAccessErrorConsumer(presenter, dialog);
    }

    @Override
    public void call(Object error) {
        presenter.onRecordAccessError(dialog, (Throwable) error);
    }
}
