package com.dratanex.airoke.authorization.ui;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Stateless shared instance that maps each JsonElement through LoginFragment.sessionKeyFromJson.
 */
final class FieldMapper implements Func1 {
    private static final FieldMapper INSTANCE = new FieldMapper();

    private FieldMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return LoginFragment.sessionKeyFromJson((JsonElement) o);
    }
}
