/*
 * Rx action that pairs a RegistrationActivity.RegistrationForm, fixed at creation, with each
 * emitted JsonElement and hands both to activity.saveCredentials. One instance therefore serves a
 * single form, and a different form needs a new instance from create.
 */
package com.dratanex.airoke.authorization.ui;

import com.google.gson.JsonElement;

import rx.functions.Action1;

final class SaveCredentialsAction implements Action1 {
    private final RegistrationActivity activity;
    private final RegistrationActivity.RegistrationForm form;

    private SaveCredentialsAction(RegistrationActivity activity, RegistrationActivity.RegistrationForm form) {
        this.activity = activity;
        this.form = form;
    }

    public static Action1 create(RegistrationActivity activity, RegistrationActivity.RegistrationForm form) {
        return new SaveCredentialsAction(activity, form);
    }

    private static Action1 newInstance(RegistrationActivity activity, RegistrationActivity.RegistrationForm form) {
        return new SaveCredentialsAction(activity, form);
    }

    @Override
    public void call(Object o) {
        // The form goes first and the emission second, in the order saveCredentials takes them.
        activity.saveCredentials(form, (JsonElement) o);
    }
}
