/*
 * Rx mapping step that hands an emitted user list to SearchRecordsFragment.cacheUsers and emits
 * what that returns: every user in the fragment's cache, not only the new ones.
 */
package com.dratanex.airoke.search;

import java.util.List;

import rx.functions.Func1;

final class CacheUsersFunc implements Func1 {
    private final SearchRecordsFragment owner;

    private CacheUsersFunc(SearchRecordsFragment owner) {
        this.owner = owner;
    }

    public static Func1 create(SearchRecordsFragment owner) {
        return new CacheUsersFunc(owner);
    }

    private static Func1 createInternal(SearchRecordsFragment owner) {
        return new CacheUsersFunc(owner);
    }

    @Override
    public Object call(Object o) {
        return owner.cacheUsers((List) o);
    }
}
