package com.dratanex.airoke.capture.milenium;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action0;

/**
 * Rx callback that passes the dialog captured at creation to MileniumPlayingActivity.showDialog
 * each time it runs.
 */
final class PlayingDialogDismissAction implements rx.functions.Action0 {
    private final MaterialDialog dialog;

    private PlayingDialogDismissAction(MaterialDialog materialDialog) {
        dialog = materialDialog;
    }

    public static rx.functions.Action0 create(MaterialDialog materialDialog) {
        return new PlayingDialogDismissAction(materialDialog);
    }

    @Override
    public void call() {
        MileniumPlayingActivity.showDialog(dialog);
    }
}
