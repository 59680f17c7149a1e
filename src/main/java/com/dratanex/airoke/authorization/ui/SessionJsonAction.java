/*
 * Stateless Rx action, kept as one shared instance, that casts each emission to JsonElement and
 * passes it to the static LoginFragment.handleSessionJson.
 */
package com.dratanex.airoke.authorization.ui;

import com.google.gson.JsonElement;

import rx.functions.Action1;

final class SessionJsonAction implements Action1 {
    /**
     * Holds no fields, so this one instance serves every caller of getInstance.
     */
    private static final SessionJsonAction INSTANCE = new SessionJsonAction();

    private SessionJsonAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        LoginFragment.handleSessionJson((JsonElement) o);
    }
}
