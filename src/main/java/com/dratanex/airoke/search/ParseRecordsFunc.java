package com.dratanex.airoke.search;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Holds no state, so it is a shared singleton; the input must be a JsonElement.
 */
final class ParseRecordsFunc implements Func1 {
    private static final ParseRecordsFunc INSTANCE = new ParseRecordsFunc();

    private ParseRecordsFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SearchRecordsFragment.parseRecords((JsonElement) o);
    }
}
