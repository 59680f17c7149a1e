package com.dratanex.airoke.capture.milenium;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Shared dialog button callback with no state. It forwards the dialog and the pressed action to
 * the static onFeedbackDismiss.
 */
final class FeedbackDismissCallback implements MaterialDialog.SingleButtonCallback {
    private static final FeedbackDismissCallback instance = new FeedbackDismissCallback();

    private FeedbackDismissCallback() {
    }

    public static MaterialDialog.SingleButtonCallback create() {
        return instance;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        MileniumPlayingActivity.onFeedbackDismiss(materialDialog, dialogAction);
    }
}
