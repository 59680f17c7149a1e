/*
 * Rx mapping function that turns a JsonElement into the session key value.
 */
package com.dratanex.airoke.authorization.ui;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Stateless shared instance that maps each JsonElement through LoginFragment.sessionKeyFromJson.
 */
final class SessionKeyMapper implements Func1 {
    /**
     * Created once when the class loads, and getInstance always returns it.
     */
    private static final SessionKeyMapper INSTANCE = new SessionKeyMapper();

    private SessionKeyMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // Any input that is not a JsonElement throws ClassCastException.
        return LoginFragment.sessionKeyFromJson((JsonElement) o);
    }
}
