/*
 * Stateless zip function shared as one instance; it casts both zipped values to List and leaves
 * merging them to SearchRecordsFragment.combineRecords.
 */
package com.dratanex.airoke.search;

import java.util.List;

import rx.functions.Func2;

final class ListZipFunc implements Func2 {
    private static final ListZipFunc INSTANCE = new ListZipFunc();

    private ListZipFunc() {}

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o1, Object o2) {
        return SearchRecordsFragment.combineRecords((List) o1, (List) o2);
    }
}
