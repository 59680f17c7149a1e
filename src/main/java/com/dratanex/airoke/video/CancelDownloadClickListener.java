package com.dratanex.airoke.video;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Forwards button clicks to cancelDownload with the dialog and action. It keeps the fragment
 * strongly reachable while the dialog holds this callback.
 */
final class CancelDownloadClickListener implements MaterialDialog.SingleButtonCallback {

    private final PlayVideoFragment presenter;

    private CancelDownloadClickListener(PlayVideoFragment presenter) {
        this.presenter = presenter;
    }

    public static MaterialDialog.SingleButtonCallback create(PlayVideoFragment presenter) {
        return new CancelDownloadClickListener(presenter);
    }

    private static MaterialDialog.SingleButtonCallback newInstance(PlayVideoFragment presenter) {
        return new CancelDownloadClickListener(presenter);
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        presenter.cancelDownload(dialog, which);
    }

}
