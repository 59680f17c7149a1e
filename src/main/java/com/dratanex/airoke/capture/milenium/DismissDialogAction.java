/*
 * Action1 that keeps one MaterialDialog and, for each emitted Integer, passes that dialog and the
 * value to the static MileniumPlayingActivity.dismissDialog.
 */
package com.dratanex.airoke.capture.milenium;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

final class DismissDialogAction implements rx.functions.Action1 {
    private final MaterialDialog dialog;

    private DismissDialogAction(MaterialDialog materialDialog) {
        dialog = materialDialog;
    }

    public static rx.functions.Action1 create(MaterialDialog materialDialog) {
        return new DismissDialogAction(materialDialog);
    }

    @Override
    public void call(Object o) {
        // The same dialog is passed on every emission, so repeated values all target it.
        MileniumPlayingActivity.dismissDialog(dialog, (Integer) o);
    }
}
