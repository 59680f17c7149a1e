/*
 * No-argument Rx action that calls fragment.showAuthDialog with the dialog array captured at
 * creation. It receives no emitted value, only the trigger.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action0;

final class ShowAuthDialogAction implements Action0 {
    private final LoginFragment fragment;
    /**
     * The fragment receives this exact array object, not a copy, on every call.
     */
    private final MaterialDialog[] dialogs;

    private ShowAuthDialogAction(LoginFragment fragment, MaterialDialog[] dialogs) {
        this.fragment = fragment;
        this.dialogs = dialogs;
    }

    public static Action0 create(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new ShowAuthDialogAction(fragment, dialogs);
    }

    private static Action0 newInstance(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new ShowAuthDialogAction(fragment, dialogs);
    }

    @Override
    public void call() {
        fragment.showAuthDialog(dialogs);
    }
}
