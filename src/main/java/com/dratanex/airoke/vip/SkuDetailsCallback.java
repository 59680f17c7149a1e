/*
 * Success action for VipActivity.loadSkuDetails, run on the main thread. It casts the emitted
 * Object to the getSkuDetails Bundle and gives it to handleSkuDetails, which stores the prices and
 * enables the purchase buttons.
 */
package com.dratanex.airoke.vip;

import android.os.Bundle;

import rx.functions.Action1;

final class SkuDetailsCallback implements Action1 {
    private final VipActivity activity;

    @Override
    public void call(Object o) {
        activity.handleSkuDetails((Bundle) o);
    }

    private SkuDetailsCallback(final VipActivity activity) {
        this.activity = activity;
    }

    private static Action1 ofPrivate(final VipActivity activity) {
        return new SkuDetailsCallback(activity);
    }

    public static Action1 of(final VipActivity activity) {
        return ofPrivate(activity);
    }
}
