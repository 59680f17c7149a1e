/*
 * Routes a MaterialDialog button press to onExitConfirmed on the MileniumPlayingActivity captured
 * at creation, passing the dialog and pressed action unchanged. Unlike the shared, stateless
 * ExitDismissCallback, each instance holds its own activity. So create returns a new object per
 * call, and that activity stays referenced while the callback is reachable.
 */
package com.dratanex.airoke.capture.milenium;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class ExitConfirmCallback implements MaterialDialog.SingleButtonCallback {
    private final MileniumPlayingActivity activity;

    private ExitConfirmCallback(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static MaterialDialog.SingleButtonCallback create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new ExitConfirmCallback(mileniumPlayingActivity);
    }

    private static MaterialDialog.SingleButtonCallback newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new ExitConfirmCallback(mileniumPlayingActivity);
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        this.activity.onExitConfirmed(materialDialog, dialogAction);
    }
}
