package com.dratanex.airoke.search;

import java.util.List;

import rx.functions.Action1;

/**
 * Passes each emitted List to the owner's showRecords; any other type throws ClassCastException.
 */
final class RecordsResultsAction implements Action1 {
    private final SearchRecordsFragment owner;

    private RecordsResultsAction(SearchRecordsFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(SearchRecordsFragment owner) {
        return new RecordsResultsAction(owner);
    }

    private static Action1 createInternal(SearchRecordsFragment owner) {
        return new RecordsResultsAction(owner);
    }

    @Override
    public void call(Object o) {
        // The list is not copied or filtered before it reaches the owner.
        owner.showRecords((List) o);
    }
}
