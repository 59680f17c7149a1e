package com.dratanex.airoke.video;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * enabled is fixed at creation, so each dialog needs its own listener for the value it confirms.
 * Clicks forward that value, the dialog and the action.
 */
final class ConfirmClickListener implements MaterialDialog.SingleButtonCallback {

    private final PlayVideoFragment presenter;
    private final boolean enabled;

    private ConfirmClickListener(PlayVideoFragment presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    public static MaterialDialog.SingleButtonCallback create(PlayVideoFragment presenter, boolean enabled) {
        return new ConfirmClickListener(presenter, enabled);
    }

    private static MaterialDialog.SingleButtonCallback newInstance(PlayVideoFragment presenter, boolean enabled) {
        return new ConfirmClickListener(presenter, enabled);
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        presenter.toggleRecordAccess(enabled, dialog, which);
    }

}
