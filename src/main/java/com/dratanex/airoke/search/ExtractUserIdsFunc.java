/*
 * Bridges an Rx map step to the search fragment: each List given to call goes to the bound
 * fragment's extractUserIds, and its return value is emitted downstream.
 */
package com.dratanex.airoke.search;

import java.util.List;

import rx.functions.Func1;

/**
 * Sends each emitted List to the owner's extractUserIds; any non-List input throws ClassCastException.
 */
final class ExtractUserIdsFunc implements Func1 {
    /**
     * Held strongly for as long as this function lives.
     */
    private final SearchRecordsFragment owner;

    private ExtractUserIdsFunc(SearchRecordsFragment owner) {
        this.owner = owner;
    }

    public static Func1 create(SearchRecordsFragment owner) {
        return new ExtractUserIdsFunc(owner);
    }

    private static Func1 createInternal(SearchRecordsFragment owner) {
        return new ExtractUserIdsFunc(owner);
    }

    @Override
    public Object call(Object o) {
        return owner.extractUserIds((List) o);
    }
}
