package com.dratanex.airoke.search;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Holds no state, so it is a shared singleton; the input must be a JsonElement.
 */
final class ParseSongsIdsFunc implements Func1 {
    private static final ParseSongsIdsFunc INSTANCE = new ParseSongsIdsFunc();

    private ParseSongsIdsFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SearchRecordsFragment.parseRecords((JsonElement) o);
    }
}
