package com.dratanex.airoke.search;

import java.util.Set;

import rx.functions.Func1;

/**
 * Sends each emitted Set to the owner's loadUsers; any non-Set input throws ClassCastException.
 */
final class LoadUsersFunc implements Func1 {
    private final SearchRecordsFragment owner;

    private LoadUsersFunc(SearchRecordsFragment owner) {
        this.owner = owner;
    }

    public static Func1 create(SearchRecordsFragment owner) {
        return new LoadUsersFunc(owner);
    }

    private static Func1 createInternal(SearchRecordsFragment owner) {
        return new LoadUsersFunc(owner);
    }

    @Override
    public Object call(Object o) {
        return owner.loadUsers((Set) o);
    }
}
