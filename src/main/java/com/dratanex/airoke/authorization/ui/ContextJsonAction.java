package com.dratanex.airoke.authorization.ui;

import android.content.Context;

import com.google.gson.JsonElement;

import rx.functions.Action1;

/**
 * Holds no fragment, only two strings and a Context. It passes these with each JsonElement to the
 * static LoginFragment.saveUserSession.
 */
final class ContextJsonAction implements Action1 {
    private final String firstText;
    private final String secondText;
    private final Context context;

    private ContextJsonAction(String firstText, String secondText, Context context) {
        this.firstText = firstText;
        this.secondText = secondText;
        // The Context stays reachable for as long as this action is referenced.
        this.context = context;
    }

    public static Action1 create(String firstText, String secondText, Context context) {
        return new ContextJsonAction(firstText, secondText, context);
    }

    private static Action1 newInstance(String firstText, String secondText, Context context) {
        return new ContextJsonAction(firstText, secondText, context);
    }

    @Override
    public void call(Object o1) {
        LoginFragment.saveUserSession(firstText, secondText, context, (JsonElement) o1);
    }
}
