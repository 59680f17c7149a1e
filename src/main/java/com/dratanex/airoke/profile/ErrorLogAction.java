package com.dratanex.airoke.profile;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {

    /**
     * It holds no state, so one shared instance serves every subscription.
     */
    private static final ErrorLogAction INSTANCE = new ErrorLogAction();

    private ErrorLogAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        RecordSectionFragment.logError((Throwable) o);
    }
}
