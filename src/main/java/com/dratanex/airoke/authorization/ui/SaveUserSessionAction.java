package com.dratanex.airoke.authorization.ui;

import android.content.Context;

import com.google.gson.JsonElement;

import rx.functions.Action1;

/**
 * Holds no fragment, only two strings and a Context. It passes these with each JsonElement to the
 * static LoginFragment.saveUserSession.
 */
final class SaveUserSessionAction implements Action1 {
    private final String password;
    private final String email;
    private final Context context;

    private SaveUserSessionAction(String password, String email, Context context) {
        this.password = password;
        this.email = email;
        // The Context stays reachable for as long as this action is referenced.
        this.context = context;
    }

    public static Action1 create(String password, String email, Context context) {
        return new SaveUserSessionAction(password, email, context);
    }

    private static Action1 newInstance(String password, String email, Context context) {
        return new SaveUserSessionAction(password, email, context);
    }

    @Override
    public void call(Object o1) {
        LoginFragment.saveUserSession(password, email, context, (JsonElement) o1);
    }
}
