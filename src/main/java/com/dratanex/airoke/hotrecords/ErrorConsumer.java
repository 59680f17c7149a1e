/*
 * Hands each RxJava error to the owning fragment's showError. The argument is cast to Throwable,
 * so a value of any other type throws ClassCastException instead of reaching the fragment.
 */
package com.dratanex.airoke.hotrecords;

import rx.functions.Action1;

final class ErrorConsumer implements Action1 {

    private final HotRecordSectionFragment owner;

    private ErrorConsumer(HotRecordSectionFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(HotRecordSectionFragment owner) {
        return new ErrorConsumer(owner);
    }

    private static Action1 wrap(HotRecordSectionFragment owner) {
        return new ErrorConsumer(owner);
    }

    @Override
    public void call(Object throwable) {
        owner.showError((Throwable) throwable);
    }
}
