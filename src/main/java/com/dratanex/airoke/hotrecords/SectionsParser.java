/*
 * Stateless shared Func1 that passes the sections response to HotRecordsFragment.parseSections,
 * turning the JsonElement into the list of section headers for the tabs.
 */
package com.dratanex.airoke.hotrecords;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class SectionsParser implements Func1 {
    private static final SectionsParser INSTANCE = new SectionsParser();

    private SectionsParser() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return HotRecordsFragment.parseSections((JsonElement) o);
    }
}
