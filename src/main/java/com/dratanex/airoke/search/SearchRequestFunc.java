package com.dratanex.airoke.search;

import rx.Observable;
import rx.functions.Func1;

/**
 * Ignores the triggering item and returns the stored search observable, so the search runs after
 * the loading step.
 */
final class SearchRequestFunc implements Func1 {
    private final Observable observable;

    private SearchRequestFunc(Observable observable) {
        this.observable = observable;
    }

    public static Func1 create(Observable observable) {
        return new SearchRequestFunc(observable);
    }

    private static Func1 createInternal(Observable observable) {
        return new SearchRequestFunc(observable);
    }

    @Override
    public Object call(Object o) {
        return SearchFragment.passThrough(observable, o);
    }
}
