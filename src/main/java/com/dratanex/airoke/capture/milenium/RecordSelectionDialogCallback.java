package com.dratanex.airoke.capture.milenium;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Shared dialog button callback with no state. It forwards the dialog and the pressed action to
 * the static onRewardCancelled, without touching any activity instance.
 */
final class RecordSelectionDialogCallback implements MaterialDialog.SingleButtonCallback {
    private static final RecordSelectionDialogCallback instance = new RecordSelectionDialogCallback();

    private RecordSelectionDialogCallback() {
    }

    public static MaterialDialog.SingleButtonCallback create() {
        return instance;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        RecordSelectionActivity.onRewardCancelled(materialDialog, dialogAction);
    }
}
