/*
 * Forwards an RxJava emission to LoginFragment.onAuthError. call casts the value to Throwable and
 * passes it on with the dialog array captured at creation, so the fragment decides how to react.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

final class AuthErrorAction implements Action1 {
    private final LoginFragment fragment;
    /**
     * Stored by reference rather than copied, so call sees whatever the array holds when it runs.
     */
    private final MaterialDialog[] dialogs;

    private AuthErrorAction(LoginFragment fragment, MaterialDialog[] dialogs) {
        this.fragment = fragment;
        this.dialogs = dialogs;
    }

    public static Action1 create(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new AuthErrorAction(fragment, dialogs);
    }

    private static Action1 newInstance(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new AuthErrorAction(fragment, dialogs);
    }

    @Override
    public void call(Object o) {
        // A non-Throwable emission throws ClassCastException here, before onAuthError is reached.
        fragment.onAuthError(dialogs, (Throwable) o);
    }
}
