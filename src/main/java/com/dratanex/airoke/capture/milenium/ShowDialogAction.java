/*
 * Action0 that keeps one MaterialDialog and, each time it is called, passes that dialog to the
 * static MileniumPlayingActivity.showDialog.
 */
package com.dratanex.airoke.capture.milenium;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action0;

final class ShowDialogAction implements rx.functions.Action0 {
    private final MaterialDialog dialog;

    private ShowDialogAction(MaterialDialog materialDialog) {
        dialog = materialDialog;
    }

    public static rx.functions.Action0 create(MaterialDialog materialDialog) {
        return new ShowDialogAction(materialDialog);
    }

    @Override
    public void call() {
        // An Action0 receives no emitted value, so the stored dialog is the only input.
        MileniumPlayingActivity.showDialog(dialog);
    }
}
