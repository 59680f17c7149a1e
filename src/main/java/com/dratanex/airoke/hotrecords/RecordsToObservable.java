/*
 * Stateless shared Func1 for the flatMap in loadRecords: it turns each parsed record list into an
 * Observable that emits the set of its owners' user ids.
 */
package com.dratanex.airoke.hotrecords;

import java.util.List;

import rx.functions.Func1;

final class RecordsToObservable implements Func1 {
    private static final RecordsToObservable INSTANCE = new RecordsToObservable();

    private RecordsToObservable() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return HotRecordSectionFragment.createUserIdsObservable((List) o);
    }
}
