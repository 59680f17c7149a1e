/*
 * Adapts SearchRecordsFragment.emitCachedUsers to RxJava's OnSubscribe, so that each subscription
 * hands its Subscriber to the owner fragment.
 */
package com.dratanex.airoke.search;

import rx.Observable;
import rx.Subscriber;

final class CachedUsersSubscribe implements Observable.OnSubscribe {
    private final SearchRecordsFragment owner;

    private CachedUsersSubscribe(SearchRecordsFragment owner) {
        this.owner = owner;
    }

    public static Observable.OnSubscribe of(SearchRecordsFragment owner) {
        return new CachedUsersSubscribe(owner);
    }

    private static Observable.OnSubscribe ofPrivate(SearchRecordsFragment owner) {
        return new CachedUsersSubscribe(owner);
    }

    @Override
    public void call(Object o) {
        // The raw OnSubscribe passes the subscriber as an untyped Object, so it is cast back
        // before the call.
        owner.emitCachedUsers((Subscriber) o);
    }
}
