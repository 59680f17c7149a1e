/*
 * Rx mapping function that turns a server JsonElement into whatever
 * LoginFragment.parseCreateUserStatus returns.
 */
package com.dratanex.airoke.authorization.ui;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Stateless shared instance that maps each JsonElement through
 * LoginFragment.parseCreateUserStatus.
 */
final class CreateUserStatusMapper implements Func1 {
    /**
     * Created when the class loads, and every getInstance call returns it.
     */
    private static final CreateUserStatusMapper INSTANCE = new CreateUserStatusMapper();

    private CreateUserStatusMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // Any input that is not a JsonElement throws ClassCastException.
        return LoginFragment.parseCreateUserStatus((JsonElement) o);
    }
}
