package com.dratanex.airoke.profile;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {

    private final RecordSectionFragment fragment;

    private ErrorLogAction(RecordSectionFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(RecordSectionFragment fragment) {
        return new ErrorLogAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.logError((Throwable) o);
    }
}
