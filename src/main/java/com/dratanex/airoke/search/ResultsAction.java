/*
 * Success callback of the search subscription: each List of songs, delivered on the main thread,
 * goes to showResults, which appends it to the adapter and shows the content again.
 */
package com.dratanex.airoke.search;

import java.util.List;

import rx.functions.Action1;

final class ResultsAction implements Action1 {
    private final SearchFragment owner;

    private ResultsAction(SearchFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(SearchFragment owner) {
        return new ResultsAction(owner);
    }

    private static Action1 createInternal(SearchFragment owner) {
        return new ResultsAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.showResults((List) o);
    }
}
