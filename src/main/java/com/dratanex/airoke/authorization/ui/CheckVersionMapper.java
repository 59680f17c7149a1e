/*
 * RxJava mapping function that sends each String emission to fragment.checkVersionOrFail together
 * with the Observable captured at creation. Whatever that method returns becomes the mapped value.
 */
package com.dratanex.airoke.authorization.ui;

import rx.Observable;
import rx.functions.Func1;

final class CheckVersionMapper implements Func1 {
    private final LoginFragment fragment;
    /**
     * Set once and passed unchanged on every call, so each emission is checked against the same
     * Observable.
     */
    private final Observable observable;

    private CheckVersionMapper(LoginFragment fragment, Observable observable) {
        this.fragment = fragment;
        this.observable = observable;
    }

    public static Func1 create(LoginFragment fragment, Observable observable) {
        return new CheckVersionMapper(fragment, observable);
    }

    private static Func1 newInstance(LoginFragment fragment, Observable observable) {
        return new CheckVersionMapper(fragment, observable);
    }

    @Override
    public Object call(Object o) {
        return fragment.checkVersionOrFail(observable, (String) o);
    }
}
