/*
 * Rx error callback. call casts the emitted value to Throwable and hands it, with the dialog array
 * captured at creation, to fragment.onConnectError.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

final class ConnectErrorAction implements Action1 {
    private final LoginFragment fragment;
    /**
     * Kept by reference, not copied, so onConnectError receives whatever the array holds when call
     * runs.
     */
    private final MaterialDialog[] dialogs;

    private ConnectErrorAction(LoginFragment fragment, MaterialDialog[] dialogs) {
        this.fragment = fragment;
        this.dialogs = dialogs;
    }

    public static Action1 create(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new ConnectErrorAction(fragment, dialogs);
    }

    private static Action1 newInstance(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new ConnectErrorAction(fragment, dialogs);
    }

    @Override
    public void call(Object o) {
        fragment.onConnectError(dialogs, (Throwable) o);
    }
}
