/*
 * Stateless mapper shared as one instance; it turns the record-count JSON reply from
 * getRecordsCount into a map through SearchFragment.mapRecordsCounts.
 */
package com.dratanex.airoke.search;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class RecordsCountFunc implements Func1 {
    private static final RecordsCountFunc INSTANCE = new RecordsCountFunc();

    private RecordsCountFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SearchFragment.mapRecordsCounts((JsonElement) o);
    }
}
