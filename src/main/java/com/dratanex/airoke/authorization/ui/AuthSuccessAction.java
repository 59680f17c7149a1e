/*
 * Forwards an RxJava emission to LoginFragment.onAuthSuccess. call casts the value to String and
 * hands it over together with the dialog array captured at creation.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

final class AuthSuccessAction implements Action1 {
    private final LoginFragment fragment;
    private final MaterialDialog[] dialogs;

    private AuthSuccessAction(LoginFragment fragment, MaterialDialog[] dialogs) {
        this.fragment = fragment;
        this.dialogs = dialogs;
    }

    public static Action1 create(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new AuthSuccessAction(fragment, dialogs);
    }

    private static Action1 newInstance(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new AuthSuccessAction(fragment, dialogs);
    }

    @Override
    public void call(Object o) {
        // Any emission that is not a String fails this cast with ClassCastException before the
        // fragment is reached. A null emission passes through as null.
        fragment.onAuthSuccess(dialogs, (String) o);
    }
}
