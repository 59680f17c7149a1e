package com.dratanex.airoke.search;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no state, so one shared instance serves every subscription.
 */
final class FetchSubscribe implements Observable.OnSubscribe {
    private static final FetchSubscribe INSTANCE = new FetchSubscribe();

    private FetchSubscribe() {}

    public static Observable.OnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // The subscriber is cast without checking; any other type throws ClassCastException.
        SearchRecordsFragment.showProgress((Subscriber) o);
    }
}
