/*
 * RxJava error callback that forwards the Throwable of a failed search chain to
 * SearchFragment.showError; SearchFragment.search passes it to subscribe as the onError action.
 */
package com.dratanex.airoke.search;

import rx.functions.Action1;

final class ErrorAction implements Action1 {
    private final SearchFragment owner;

    private ErrorAction(SearchFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(SearchFragment owner) {
        return new ErrorAction(owner);
    }

    private static Action1 createInternal(SearchFragment owner) {
        return new ErrorAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.showError((Throwable) o);
    }
}
