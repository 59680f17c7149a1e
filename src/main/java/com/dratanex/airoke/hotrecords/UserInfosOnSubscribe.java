/*
 * OnSubscribe used when no owner ids remain to fetch: each subscription calls
 * HotRecordSectionFragment.emitCachedUsers, which emits a copy of the whole user cache once and
 * then completes.
 */
package com.dratanex.airoke.hotrecords;

import rx.Observable;
import rx.Subscriber;

final class UserInfosOnSubscribe implements Observable.OnSubscribe {
    private final HotRecordSectionFragment fragment;

    private UserInfosOnSubscribe(HotRecordSectionFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.Observable.OnSubscribe create(HotRecordSectionFragment fragment) {
        return createInternal(fragment);
    }

    private static rx.Observable.OnSubscribe createInternal(HotRecordSectionFragment fragment) {
        return new UserInfosOnSubscribe(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.emitCachedUsers((Subscriber) o);
    }
}
