package com.dratanex.airoke.authorization.ui;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class RegistrationDataMapper implements Func1 {
    private final RegistrationActivity.RegistrationForm registration;

    private RegistrationDataMapper(RegistrationActivity.RegistrationForm registration) {
        this.registration = registration;
    }

    private static Func1 createSecondary(RegistrationActivity.RegistrationForm registration) {
        return new RegistrationDataMapper(registration);
    }

    public static Func1 create(RegistrationActivity.RegistrationForm registration) {
        return new RegistrationDataMapper(registration);
    }

    @Override
    public Object call(Object p1) {
        return RegistrationActivity.checkRegistrationResult(registration, (JsonElement) p1);
    }
}
