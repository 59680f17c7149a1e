/*
 * Shared stateless Rx two-argument function that casts both items to Map and returns
 * SearchFragment.combineSongs applied to them.
 */
package com.dratanex.airoke.search;

import java.util.Map;

import rx.functions.Func2;

final class MergeMapsFunc implements Func2 {
    private static final MergeMapsFunc INSTANCE = new MergeMapsFunc();

    private MergeMapsFunc() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2) {
        return SearchFragment.combineSongs((Map) o, (Map) o2);
    }
}
