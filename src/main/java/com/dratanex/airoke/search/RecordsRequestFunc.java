package com.dratanex.airoke.search;

import rx.Observable;
import rx.functions.Func1;

/**
 * Ignores its input and returns the stored observable, so flatMap can follow an emission with that
 * stream.
 */
final class RecordsRequestFunc implements Func1 {
    private final Observable observable;

    private RecordsRequestFunc(Observable observable) {
        this.observable = observable;
    }

    public static Func1 create(Observable observable) {
        return new RecordsRequestFunc(observable);
    }

    private static Func1 createInternal(Observable observable) {
        return new RecordsRequestFunc(observable);
    }

    @Override
    public Object call(Object o) {
        // The incoming item is discarded; only the observable given at creation matters.
        return SearchRecordsFragment.passThrough(observable, o);
    }
}
