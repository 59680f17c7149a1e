/*
 * Rx success callback. call casts the emitted value to String and forwards it, with the dialog
 * array captured at creation, to fragment.onLoginSuccess.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

final class LoginSuccessAction implements Action1 {
    private final LoginFragment fragment;
    /**
     * This is the same array object the creator passed in, so changes made to its slots elsewhere
     * are visible when call runs.
     */
    private final MaterialDialog[] dialogs;

    private LoginSuccessAction(LoginFragment fragment, MaterialDialog[] dialogs) {
        this.fragment = fragment;
        this.dialogs = dialogs;
    }

    public static Action1 create(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new LoginSuccessAction(fragment, dialogs);
    }

    private static Action1 newInstance(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new LoginSuccessAction(fragment, dialogs);
    }

    @Override
    public void call(Object o) {
        fragment.onLoginSuccess(dialogs, (String) o);
    }
}
