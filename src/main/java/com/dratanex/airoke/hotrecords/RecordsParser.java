/*
 * Stateless shared Func1 for the map step of loadRecords; it turns the section response
 * JsonElement into a record list through HotRecordSectionFragment.parseRecords.
 */
package com.dratanex.airoke.hotrecords;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class RecordsParser implements Func1 {
    private static final RecordsParser INSTANCE = new RecordsParser();

    private RecordsParser() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return HotRecordSectionFragment.parseRecords((JsonElement) o);
    }
}
