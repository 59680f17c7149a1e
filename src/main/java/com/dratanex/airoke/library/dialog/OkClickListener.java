/*
 * Forwards clicks on the dialog's OK button to ConcursDialog.onOkClicked, together with the
 * clicked view, and keeps no other state.
 */
package com.dratanex.airoke.library.dialog;

import android.view.View;

final class OkClickListener implements View.OnClickListener {

    private final ConcursDialog dialog;

    private OkClickListener(ConcursDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ConcursDialog dialog) {
        return new OkClickListener(dialog);
    }

    private static View.OnClickListener wrap(ConcursDialog dialog) {
        return new OkClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.onOkClicked(v);
    }
}
