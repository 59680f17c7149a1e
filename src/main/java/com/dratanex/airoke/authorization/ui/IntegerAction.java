package com.dratanex.airoke.authorization.ui;

import rx.functions.Action1;

/**
 * Stateless shared instance that sends each emitted Integer to
 * LoginFragment.checkRegistrationStatus.
 */
final class IntegerAction implements Action1 {
    private static final IntegerAction INSTANCE = new IntegerAction();

    private IntegerAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        LoginFragment.checkRegistrationStatus((Integer) o);
    }
}
