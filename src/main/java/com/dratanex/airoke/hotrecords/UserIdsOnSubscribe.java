/*
 * OnSubscribe that, on each subscription, calls HotRecordSectionFragment.emitUserIds with the
 * record list it holds, so every subscriber gets that list's set of owner ids once and then
 * completion.
 */
package com.dratanex.airoke.hotrecords;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class UserIdsOnSubscribe implements Observable.OnSubscribe {
    private final List records;

    private UserIdsOnSubscribe(List records) {
        this.records = records;
    }

    public static rx.Observable.OnSubscribe create(List records) {
        return createInternal(records);
    }

    private static rx.Observable.OnSubscribe createInternal(List records) {
        return new UserIdsOnSubscribe(records);
    }

    @Override
    public void call(Object o) {
        HotRecordSectionFragment.emitUserIds(records, (Subscriber) o);
    }
}
