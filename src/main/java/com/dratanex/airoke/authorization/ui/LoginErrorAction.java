/*
 * Rx error callback. call casts the emitted value to Throwable and forwards it, with the dialog
 * array captured at creation, to fragment.onLoginError.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

final class LoginErrorAction implements Action1 {
    private final LoginFragment fragment;
    private final MaterialDialog[] dialogs;

    private LoginErrorAction(LoginFragment fragment, MaterialDialog[] dialogs) {
        this.fragment = fragment;
        this.dialogs = dialogs;
    }

    public static Action1 create(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new LoginErrorAction(fragment, dialogs);
    }

    private static Action1 newInstance(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new LoginErrorAction(fragment, dialogs);
    }

    @Override
    public void call(Object o) {
        // Anything that is not a Throwable throws ClassCastException here, before the fragment's
        // handler runs.
        fragment.onLoginError(dialogs, (Throwable) o);
    }
}
