/*
 * Adapts RecordSectionFragment.parseRecords to an RxJava Func1 so the record request's JSON
 * response becomes a list inside the chain; a single stateless instance is shared.
 */
package com.dratanex.airoke.profile;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class RecordMapper implements Func1 {
    private static final RecordMapper INSTANCE = new RecordMapper();

    private RecordMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object it) {
        return RecordSectionFragment.parseRecords((JsonElement) it);
    }
}
