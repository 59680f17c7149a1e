package com.dratanex.airoke.authorization.ui;

import com.google.gson.JsonElement;

import rx.functions.Action1;

/**
 * Action bound to one RegistrationForm that hands each emitted JsonElement, with that form, to
 * activity.saveCredentials.
 */
final class DataJsonAction implements Action1 {
    private final RegistrationActivity activity;
    private final RegistrationActivity.RegistrationForm form;

    private DataJsonAction(RegistrationActivity activity, RegistrationActivity.RegistrationForm form) {
        this.activity = activity;
        this.form = form;
    }

    public static Action1 create(RegistrationActivity activity, RegistrationActivity.RegistrationForm form) {
        return new DataJsonAction(activity, form);
    }

    private static Action1 newInstance(RegistrationActivity activity, RegistrationActivity.RegistrationForm form) {
        return new DataJsonAction(activity, form);
    }

    @Override
    public void call(Object o) {
        // A value that is not a JsonElement throws ClassCastException here.
        activity.saveCredentials(form, (JsonElement) o);
    }
}
