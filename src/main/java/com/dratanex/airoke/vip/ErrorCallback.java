/*
 * Error action for the RxJava chain in VipActivity.loadSkuDetails. It casts each error it receives
 * to Throwable and passes it to VipActivity.showError, which logs it and shows a long toast.
 */
package com.dratanex.airoke.vip;

import rx.functions.Action1;

final class ErrorCallback implements Action1 {
    private final VipActivity activity;

    @Override
    public void call(Object o) {
        activity.showError((Throwable) o);
    }

    private ErrorCallback(final VipActivity activity) {
        this.activity = activity;
    }

    private static Action1 ofPrivate(final VipActivity activity) {
        return new ErrorCallback(activity);
    }

    public static Action1 of(final VipActivity activity) {
        return ofPrivate(activity);
    }
}
