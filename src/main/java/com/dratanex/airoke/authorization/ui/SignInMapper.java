/*
 * RxJava mapping function that replaces each emitted RegistrationActivity.RegistrationForm with
 * the return value of activity.signIn, which becomes the next value in the chain.
 */
package com.dratanex.airoke.authorization.ui;

import rx.functions.Func1;

final class SignInMapper implements Func1 {
    private final RegistrationActivity activity;

    private SignInMapper(RegistrationActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(RegistrationActivity activity) {
        return new SignInMapper(activity);
    }

    private static Func1 newInstance(RegistrationActivity activity) {
        return new SignInMapper(activity);
    }

    @Override
    public Object call(Object o) {
        // Null passes this cast, while any other value that is not a form throws
        // ClassCastException.
        return activity.signIn((RegistrationActivity.RegistrationForm) o);
    }
}
