/*
 * Delivers each List emitted by an RxJava chain to the owning fragment's applyElements, so that
 * the fragment shows the final elements. A non-List value throws ClassCastException at the cast.
 */
package com.dratanex.airoke.hotrecords;

import java.util.List;

import rx.functions.Action1;

final class ListConsumer implements Action1 {

    private final HotRecordSectionFragment owner;

    private ListConsumer(HotRecordSectionFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(HotRecordSectionFragment owner) {
        return new ListConsumer(owner);
    }

    private static Action1 wrap(HotRecordSectionFragment owner) {
        return new ListConsumer(owner);
    }

    @Override
    public void call(Object objects) {
        owner.applyElements((List) objects);
    }
}
