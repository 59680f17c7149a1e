/*
 * For each subscriber, calls SearchUsersFragment.showProgress, which hides the content, emits one
 * null item and completes; searchUsers flat-maps that item into the real user request.
 */
package com.dratanex.airoke.search;

import rx.Observable;
import rx.Subscriber;

final class ProgressOnSubscribe implements Observable.OnSubscribe {
    private final SearchUsersFragment owner;

    private ProgressOnSubscribe(SearchUsersFragment owner) {
        this.owner = owner;
    }

    public static Observable.OnSubscribe create(SearchUsersFragment owner) {
        return new ProgressOnSubscribe(owner);
    }

    private static Observable.OnSubscribe createInternal(SearchUsersFragment owner) {
        return new ProgressOnSubscribe(owner);
    }

    @Override
    public void call(Object o) {
        owner.showProgress((Subscriber) o);
    }
}
