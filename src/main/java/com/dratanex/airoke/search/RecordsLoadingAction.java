package com.dratanex.airoke.search;

import rx.functions.Action1;

/**
 * Passes each emitted item unchanged to the owner's showLoading, which is tied to one fragment.
 */
final class RecordsLoadingAction implements Action1 {
    private final SearchRecordsFragment owner;

    private RecordsLoadingAction(SearchRecordsFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(SearchRecordsFragment owner) {
        return new RecordsLoadingAction(owner);
    }

    private static Action1 createInternal(SearchRecordsFragment owner) {
        return new RecordsLoadingAction(owner);
    }

    @Override
    public void call(Object o) {
        // The item is passed through as an Object, with no cast or null check here.
        owner.showLoading(o);
    }
}
