/*
 * RxJava mapping function that turns each emitted RegistrationActivity.RegistrationForm into the
 * result of activity.createUser, so the activity alone decides what the chain receives next.
 */
package com.dratanex.airoke.authorization.ui;

import rx.functions.Func1;

final class CreateUserMapper implements Func1 {
    private final RegistrationActivity activity;

    private CreateUserMapper(RegistrationActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(RegistrationActivity activity) {
        return new CreateUserMapper(activity);
    }

    private static Func1 newInstance(RegistrationActivity activity) {
        return new CreateUserMapper(activity);
    }

    @Override
    public Object call(Object o) {
        // Null passes this cast unchanged, while any other type throws ClassCastException.
        return activity.createUser((RegistrationActivity.RegistrationForm) o);
    }
}
