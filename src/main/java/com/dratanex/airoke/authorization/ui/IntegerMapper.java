package com.dratanex.airoke.authorization.ui;

import rx.functions.Func1;

/**
 * Captures three strings at construction and passes them with each emitted Integer to
 * fragment.createUserIfNeeded.
 */
final class IntegerMapper implements Func1 {
    private final LoginFragment fragment;
    private final String firstText;
    private final String secondText;
    private final String thirdText;

    private IntegerMapper(LoginFragment fragment, String firstText, String secondText, String thirdText) {
        this.fragment = fragment;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public static Func1 create(LoginFragment fragment, String firstText, String secondText, String thirdText) {
        return new IntegerMapper(fragment, firstText, secondText, thirdText);
    }

    private static Func1 newInstance(LoginFragment fragment, String firstText, String secondText, String thirdText) {
        return new IntegerMapper(fragment, firstText, secondText, thirdText);
    }

    @Override
    public Object call(Object o) {
        // The argument order is fixed: the three strings come first, in constructor order, and the
        // Integer comes last.
        return fragment.createUserIfNeeded(firstText, secondText, thirdText, (Integer) o);
    }
}
