package com.dratanex.airoke.search;

import java.util.Set;

import rx.functions.Func1;

/**
 * Sends each emitted Set to the owner's loadUsers; any non-Set input throws ClassCastException.
 */
final class SetResultFunc implements Func1 {
    private final SearchRecordsFragment owner;

    private SetResultFunc(SearchRecordsFragment owner) {
        this.owner = owner;
    }

    public static Func1 create(SearchRecordsFragment owner) {
        return new SetResultFunc(owner);
    }

    private static Func1 createInternal(SearchRecordsFragment owner) {
        return new SetResultFunc(owner);
    }

    @Override
    public Object call(Object o) {
        return owner.loadUsers((Set) o);
    }
}
