/*
 * Rx success callback. call casts the emitted value to a Gson JsonElement and passes it, with the
 * dialog array captured at creation, to fragment.onConnectSuccess.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;

import rx.functions.Action1;

final class ConnectSuccessAction implements Action1 {
    private final LoginFragment fragment;
    private final MaterialDialog[] dialogs;

    private ConnectSuccessAction(LoginFragment fragment, MaterialDialog[] dialogs) {
        this.fragment = fragment;
        this.dialogs = dialogs;
    }

    public static Action1 create(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new ConnectSuccessAction(fragment, dialogs);
    }

    private static Action1 newInstance(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new ConnectSuccessAction(fragment, dialogs);
    }

    @Override
    public void call(Object o) {
        // The cast throws ClassCastException for anything that is not a JsonElement. A null
        // emission passes the cast as null.
        fragment.onConnectSuccess(dialogs, (JsonElement) o);
    }
}
