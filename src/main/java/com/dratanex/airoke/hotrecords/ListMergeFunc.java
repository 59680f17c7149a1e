/*
 * Merges a list of records and a list of users through the fragment's static
 * combineRecordsAndUsers.
 */
package com.dratanex.airoke.hotrecords;

import java.util.List;

import rx.functions.Func2;

final class ListMergeFunc implements Func2 {

    /**
     * Holds no state, so a single shared instance is enough.
     */
    private static final ListMergeFunc INSTANCE = new ListMergeFunc();

    private ListMergeFunc() {}

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object records, Object userInfos) {
        return HotRecordSectionFragment.combineRecordsAndUsers((List) records, (List) userInfos);
    }
}
