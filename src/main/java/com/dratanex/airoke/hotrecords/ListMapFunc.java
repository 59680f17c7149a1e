package com.dratanex.airoke.hotrecords;

import java.util.List;

import rx.functions.Func1;

/**
 * Maps a List of parsed users to owner.cacheUserInfos (every cached user); a non-List argument
 * throws ClassCastException.
 */
final class ListMapFunc implements Func1 {

    private final HotRecordSectionFragment owner;

    private ListMapFunc(HotRecordSectionFragment owner) {
        this.owner = owner;
    }

    public static Func1 create(HotRecordSectionFragment owner) {
        return new ListMapFunc(owner);
    }

    private static Func1 wrap(HotRecordSectionFragment owner) {
        return new ListMapFunc(owner);
    }

    @Override
    public Object call(Object hotRecordsByConcurses) {
        return owner.cacheUserInfos((List) hotRecordsByConcurses);
    }
}
