/*
 * Passes clicks from the four-row exit list to ExitDialog.onFullOptionSelected with the row index
 * unchanged. The constructor is private, so create is the only way to get one.
 */
package com.dratanex.airoke.capture.milenium.dialog;

import android.content.DialogInterface;

final class FullOptionClickListener implements DialogInterface.OnClickListener {

    private final ExitDialog dialog;

    private FullOptionClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(ExitDialog dialog) {
        return createInternal(dialog);
    }

    private static DialogInterface.OnClickListener createInternal(ExitDialog dialog) {
        return new FullOptionClickListener(dialog);
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        dialog.onFullOptionSelected(di, i);
    }
}
