/*
 * Rx callback for an Integer stream that needs only a side effect and returns nothing.
 */
package com.dratanex.airoke.authorization.ui;

import rx.functions.Action1;

/**
 * Stateless shared instance that sends each emitted Integer to
 * LoginFragment.checkRegistrationStatus.
 */
final class CheckRegistrationStatusAction implements Action1 {
    /**
     * Created when the class loads, and getInstance always returns this one object.
     */
    private static final CheckRegistrationStatusAction INSTANCE = new CheckRegistrationStatusAction();

    private CheckRegistrationStatusAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // Any input that is not an Integer throws ClassCastException.
        LoginFragment.checkRegistrationStatus((Integer) o);
    }
}
