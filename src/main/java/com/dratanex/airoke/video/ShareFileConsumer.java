package com.dratanex.airoke.video;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import rx.functions.Action1;

/**
 * Hands each downloaded File, with the dialog fixed at creation, to shareDownloadedFile. A
 * non-File value fails the cast.
 */
final class ShareFileConsumer implements Action1 {

    private final PlayVideoFragment presenter;
    private final MaterialDialog dialog;

    private ShareFileConsumer(PlayVideoFragment presenter, MaterialDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static Action1 create(PlayVideoFragment presenter, MaterialDialog dialog) {
        return new ShareFileConsumer(presenter, dialog);
    }

    private static Action1 newInstance(PlayVideoFragment presenter, MaterialDialog dialog) {
        return new ShareFileConsumer(presenter, dialog);
    }

    @Override
    public void call(Object file) {
        presenter.shareDownloadedFile(dialog, (File) file);
    }
}
