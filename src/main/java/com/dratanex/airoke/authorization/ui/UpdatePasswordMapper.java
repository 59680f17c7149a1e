/*
 * RxJava mapping function that pairs the RegistrationActivity.RegistrationForm fixed at creation
 * with each String emission. It returns activity.updatePassword(form, value) as the mapped result.
 */
package com.dratanex.airoke.authorization.ui;

import rx.functions.Func1;

final class UpdatePasswordMapper implements Func1 {
    private final RegistrationActivity activity;
    /**
     * Fixed for the mapper's lifetime, so every emission is paired with this one form.
     */
    private final RegistrationActivity.RegistrationForm form;

    private UpdatePasswordMapper(RegistrationActivity activity, RegistrationActivity.RegistrationForm form) {
        this.activity = activity;
        this.form = form;
    }

    public static Func1 create(RegistrationActivity activity, RegistrationActivity.RegistrationForm form) {
        return new UpdatePasswordMapper(activity, form);
    }

    private static Func1 newInstance(RegistrationActivity activity, RegistrationActivity.RegistrationForm form) {
        return new UpdatePasswordMapper(activity, form);
    }

    @Override
    public Object call(Object o) {
        // A non-String emission throws ClassCastException before updatePassword runs.
        return activity.updatePassword(form, (String) o);
    }
}
