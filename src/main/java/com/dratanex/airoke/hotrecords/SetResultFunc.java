package com.dratanex.airoke.hotrecords;

import java.util.Set;

import rx.functions.Func1;

/**
 * Adapts owner.fetchUserInfos to Func1; the argument must be a Set, or the cast throws
 * ClassCastException.
 */
final class SetResultFunc implements Func1 {

    private final HotRecordSectionFragment owner;

    private SetResultFunc(HotRecordSectionFragment owner) {
        this.owner = owner;
    }

    public static Func1 create(HotRecordSectionFragment owner) {
        return new SetResultFunc(owner);
    }

    private static Func1 wrap(HotRecordSectionFragment owner) {
        return new SetResultFunc(owner);
    }

    @Override
    public Object call(Object strings) {
        return owner.fetchUserInfos((Set) strings);
    }
}
