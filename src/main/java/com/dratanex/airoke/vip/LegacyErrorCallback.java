/*
 * Error action bound to a LegacyVipActivity. It casts the Object that RxJava passes in to
 * Throwable and forwards it to showError, which writes it to DebugLog and shows it as a long
 * toast.
 */
package com.dratanex.airoke.vip;

import rx.functions.Action1;

final class LegacyErrorCallback implements Action1 {
    private final LegacyVipActivity activity;

    @Override
    public void call(Object o) {
        activity.showError((Throwable) o);
    }

    private LegacyErrorCallback(final LegacyVipActivity activity) {
        this.activity = activity;
    }

    private static Action1 ofPrivate(final LegacyVipActivity activity) {
        return new LegacyErrorCallback(activity);
    }

    public static Action1 of(final LegacyVipActivity activity) {
        return ofPrivate(activity);
    }
}
