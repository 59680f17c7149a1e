package com.dratanex.airoke.search;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no state, so one shared instance serves every subscription.
 */
final class TriggerSubscribe implements Observable.OnSubscribe {
    private static final TriggerSubscribe INSTANCE = new TriggerSubscribe();

    private TriggerSubscribe() {}

    public static Observable.OnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // The subscriber is cast without checking; any other type throws ClassCastException.
        SearchRecordsFragment.emitTrigger((Subscriber) o);
    }
}
