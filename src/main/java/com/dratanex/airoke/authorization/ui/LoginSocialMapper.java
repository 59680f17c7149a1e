/*
 * RxJava mapping function that combines the String captured at creation with each Integer
 * emission. It returns the result of fragment.loginSocial(text, value).
 */
package com.dratanex.airoke.authorization.ui;

import rx.functions.Func1;

final class LoginSocialMapper implements Func1 {
    private final LoginFragment fragment;
    private final String text;

    private LoginSocialMapper(LoginFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    public static Func1 create(LoginFragment fragment, String text) {
        return new LoginSocialMapper(fragment, text);
    }

    private static Func1 newInstance(LoginFragment fragment, String text) {
        return new LoginSocialMapper(fragment, text);
    }

    @Override
    public Object call(Object o) {
        // The cast accepts null, but a non-Integer emission throws ClassCastException.
        return fragment.loginSocial(text, (Integer) o);
    }
}
