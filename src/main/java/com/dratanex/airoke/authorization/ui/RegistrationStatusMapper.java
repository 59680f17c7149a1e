/*
 * Rx mapping function that passes each JSON reply, together with the registration form captured at
 * creation, to RegistrationActivity.verifyEmailAvailable and emits what that method returns.
 */
package com.dratanex.airoke.authorization.ui;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class RegistrationStatusMapper implements Func1 {
    private final RegistrationActivity.RegistrationForm registration;

    private RegistrationStatusMapper(RegistrationActivity.RegistrationForm registration) {
        this.registration = registration;
    }

    private static Func1 createSecondary(RegistrationActivity.RegistrationForm registration) {
        return new RegistrationStatusMapper(registration);
    }

    public static Func1 create(RegistrationActivity.RegistrationForm registration) {
        return new RegistrationStatusMapper(registration);
    }

    @Override
    public Object call(Object p1) {
        // The raw Func1 receives Object, so the input is cast to JsonElement; any other type fails
        // here with ClassCastException.
        return RegistrationActivity.verifyEmailAvailable(registration, (JsonElement) p1);
    }
}
