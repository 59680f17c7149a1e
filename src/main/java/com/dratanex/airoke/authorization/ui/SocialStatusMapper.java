/*
 * Stateless mapping function, shared as one instance, that casts each emission to JsonElement and
 * returns the result of the static LoginFragment.parseSocialStatus.
 */
package com.dratanex.airoke.authorization.ui;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class SocialStatusMapper implements Func1 {
    /**
     * Has no fields, so every getInstance caller reuses this one object.
     */
    private static final SocialStatusMapper INSTANCE = new SocialStatusMapper();

    private SocialStatusMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return LoginFragment.parseSocialStatus((JsonElement) o);
    }
}
