package com.dratanex.airoke.capture.milenium;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Shared dialog button callback with no state. It forwards the dialog and the pressed action to
 * the static onRewardCancelled, without touching any activity instance.
 */
final class RewardCancelCallback implements MaterialDialog.SingleButtonCallback {
    private static final RewardCancelCallback instance = new RewardCancelCallback();

    private RewardCancelCallback() {
    }

    public static MaterialDialog.SingleButtonCallback create() {
        return instance;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        RecordSelectionActivity.onRewardCancelled(materialDialog, dialogAction);
    }
}
