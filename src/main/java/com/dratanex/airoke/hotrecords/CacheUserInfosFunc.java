package com.dratanex.airoke.hotrecords;

import java.util.List;

import rx.functions.Func1;

/**
 * Maps a List of parsed users to owner.cacheUserInfos (every cached user); a non-List argument
 * throws ClassCastException.
 */
final class CacheUserInfosFunc implements Func1 {

    private final HotRecordSectionFragment owner;

    private CacheUserInfosFunc(HotRecordSectionFragment owner) {
        this.owner = owner;
    }

    public static Func1 create(HotRecordSectionFragment owner) {
        return new CacheUserInfosFunc(owner);
    }

    private static Func1 wrap(HotRecordSectionFragment owner) {
        return new CacheUserInfosFunc(owner);
    }

    @Override
    public Object call(Object userInfos) {
        return owner.cacheUserInfos((List) userInfos);
    }
}
