/*
 * Rx error callback for record searches: casts the error to Throwable and passes it to
 * SearchRecordsFragment.showError, which shows the content again and a toast for it.
 */
package com.dratanex.airoke.search;

import rx.functions.Action1;

final class RecordsErrorAction implements Action1 {
    private final SearchRecordsFragment owner;

    private RecordsErrorAction(SearchRecordsFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(SearchRecordsFragment owner) {
        return new RecordsErrorAction(owner);
    }

    private static Action1 createInternal(SearchRecordsFragment owner) {
        return new RecordsErrorAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.showError((Throwable) o);
    }
}
