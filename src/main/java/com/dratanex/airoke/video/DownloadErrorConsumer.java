package com.dratanex.airoke.video;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

/**
 * Error handler that carries the dialog to onDownloadError, so the fragment receives the dialog
 * together with the Throwable.
 */
final class DownloadErrorConsumer implements Action1 {

    private final PlayVideoFragment presenter;
    private final MaterialDialog dialog;

    private DownloadErrorConsumer(PlayVideoFragment presenter, MaterialDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static Action1 create(PlayVideoFragment presenter, MaterialDialog dialog) {
        return new DownloadErrorConsumer(presenter, dialog);
    }

    private static Action1 newInstance(PlayVideoFragment presenter, MaterialDialog dialog) {
        return new DownloadErrorConsumer(presenter, dialog);
    }

    @Override
    public void call(Object error) {
        presenter.onDownloadError(dialog, (Throwable) error);
    }
}
