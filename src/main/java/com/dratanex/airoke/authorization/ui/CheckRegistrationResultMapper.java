/*
 * Rx mapping function bound to one RegistrationForm. Each emitted JsonElement is passed, after
 * that form, to the static RegistrationActivity.checkRegistrationResult, and the result is
 * emitted.
 */
package com.dratanex.airoke.authorization.ui;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class CheckRegistrationResultMapper implements Func1 {
    /**
     * Fixed at construction, so every emission is checked against this same form.
     */
    private final RegistrationActivity.RegistrationForm registration;

    private CheckRegistrationResultMapper(RegistrationActivity.RegistrationForm registration) {
        this.registration = registration;
    }

    private static Func1 createSecondary(RegistrationActivity.RegistrationForm registration) {
        return new CheckRegistrationResultMapper(registration);
    }

    public static Func1 create(RegistrationActivity.RegistrationForm registration) {
        return new CheckRegistrationResultMapper(registration);
    }

    @Override
    public Object call(Object p1) {
        // Any input that is not a JsonElement throws ClassCastException here.
        return RegistrationActivity.checkRegistrationResult(registration, (JsonElement) p1);
    }
}
