package com.dratanex.airoke.video;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stateless shared callback. Every dialog button press goes to PlayVideoFragment.dismissDialog
 * along with the pressed action.
 */
final class DismissDialogListener implements MaterialDialog.SingleButtonCallback {
    private static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {
    }

    public static MaterialDialog.SingleButtonCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        PlayVideoFragment.dismissDialog(dialog, which);
    }
}
