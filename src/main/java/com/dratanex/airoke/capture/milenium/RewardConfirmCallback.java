/*
 * Works alongside the shared RewardCancelCallback. Confirming needs the activity instance, so
 * create builds a new callback per call, while cancelling goes to a static method.
 */
package com.dratanex.airoke.capture.milenium;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback tied to one activity instance. It forwards the dialog and the pressed
 * action to onRewardConfirmed.
 */
final class RewardConfirmCallback implements MaterialDialog.SingleButtonCallback {
    /**
     * Kept for the callback's lifetime, so the activity stays reachable as long as this callback
     * is.
     */
    private final RecordSelectionActivity activity;

    private RewardConfirmCallback(RecordSelectionActivity recordSelectionActivity) {
        this.activity = recordSelectionActivity;
    }

    public static MaterialDialog.SingleButtonCallback create(RecordSelectionActivity recordSelectionActivity) {
        return new RewardConfirmCallback(recordSelectionActivity);
    }

    private static MaterialDialog.SingleButtonCallback newInstance(RecordSelectionActivity recordSelectionActivity) {
        return new RewardConfirmCallback(recordSelectionActivity);
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // The dialog and action are passed through unchanged.
        this.activity.onRewardConfirmed(materialDialog, dialogAction);
    }
}
