package com.dratanex.airoke.search;

import rx.Observable;
import rx.functions.Func1;

/**
 * flatMap function that ignores the trigger item and switches to the captured search observable.
 */
final class UsersRequestFunc implements Func1 {
    private final Observable source;

    private UsersRequestFunc(Observable source) {
        this.source = source;
    }

    public static Func1 create(Observable source) {
        return new UsersRequestFunc(source);
    }

    private static Func1 createInternal(Observable source) {
        return new UsersRequestFunc(source);
    }

    @Override
    public Object call(Object o) {
        return SearchUsersFragment.passThrough(source, o);
    }
}
