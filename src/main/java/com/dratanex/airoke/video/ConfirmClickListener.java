package com.dratanex.airoke.video;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * recordClosed is fixed at creation, so each dialog needs its own listener for the value it
 * confirms. Clicks forward that value, the dialog and the action.
 */
final class ConfirmClickListener implements MaterialDialog.SingleButtonCallback {

    private final PlayVideoFragment presenter;
    private final boolean recordClosed;

    private ConfirmClickListener(PlayVideoFragment presenter, boolean recordClosed) {
        this.presenter = presenter;
        this.recordClosed = recordClosed;
    }

    public static MaterialDialog.SingleButtonCallback create(PlayVideoFragment presenter, boolean recordClosed) {
        return new ConfirmClickListener(presenter, recordClosed);
    }

    private static MaterialDialog.SingleButtonCallback newInstance(PlayVideoFragment presenter, boolean recordClosed) {
        return new ConfirmClickListener(presenter, recordClosed);
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        presenter.toggleRecordAccess(recordClosed, dialog, which);
    }

}
