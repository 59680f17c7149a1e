/*
 * No-argument Rx action that triggers fragment.showConnectingDialog with the dialog array captured
 * at creation. Nothing is emitted to it and nothing is returned.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action0;

final class ShowConnectingDialogAction implements Action0 {
    private final LoginFragment fragment;
    private final MaterialDialog[] dialogs;

    private ShowConnectingDialogAction(LoginFragment fragment, MaterialDialog[] dialogs) {
        this.fragment = fragment;
        this.dialogs = dialogs;
    }

    public static Action0 create(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new ShowConnectingDialogAction(fragment, dialogs);
    }

    private static Action0 newInstance(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new ShowConnectingDialogAction(fragment, dialogs);
    }

    @Override
    public void call() {
        // Each call passes the same array object, so repeated invocations all work on one array.
        fragment.showConnectingDialog(dialogs);
    }
}
