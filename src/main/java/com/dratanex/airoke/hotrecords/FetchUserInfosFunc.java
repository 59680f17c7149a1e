/*
 * Lets an RxJava chain turn a Set of user ids into whatever owner.fetchUserInfos returns, by
 * forwarding the argument unchanged. Because call casts it to Set, any other argument type throws
 * ClassCastException.
 */
package com.dratanex.airoke.hotrecords;

import java.util.Set;

import rx.functions.Func1;

final class FetchUserInfosFunc implements Func1 {

    private final HotRecordSectionFragment owner;

    private FetchUserInfosFunc(HotRecordSectionFragment owner) {
        this.owner = owner;
    }

    public static Func1 create(HotRecordSectionFragment owner) {
        return new FetchUserInfosFunc(owner);
    }

    private static Func1 wrap(HotRecordSectionFragment owner) {
        return new FetchUserInfosFunc(owner);
    }

    @Override
    public Object call(Object userIds) {
        return owner.fetchUserInfos((Set) userIds);
    }
}
