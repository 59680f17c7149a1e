package com.dratanex.airoke.capture.milenium;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Shared dialog button callback with no state. It forwards the dialog and the pressed action to
 * the static onExitDismissed.
 */
final class ExitDismissCallback implements MaterialDialog.SingleButtonCallback {
    private static final ExitDismissCallback instance = new ExitDismissCallback();

    private ExitDismissCallback() {
    }

    public static MaterialDialog.SingleButtonCallback create() {
        return instance;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        MileniumPlayingActivity.onExitDismissed(materialDialog, dialogAction);
    }
}
