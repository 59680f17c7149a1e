/*
 * Success action for LegacyVipActivity.querySkus. It casts the emitted Object to the Bundle that
 * getSkuDetails returned and passes it to handleSkuDetails, which parses DETAILS_LIST and keeps
 * the year and week price strings.
 */
package com.dratanex.airoke.vip;

import android.os.Bundle;

import rx.functions.Action1;

final class LegacySkuDetailsCallback implements Action1 {
    private final LegacyVipActivity activity;

    @Override
    public void call(Object o) {
        activity.handleSkuDetails((Bundle) o);
    }

    private LegacySkuDetailsCallback(final LegacyVipActivity activity) {
        this.activity = activity;
    }

    private static Action1 ofPrivate(final LegacyVipActivity activity) {
        return new LegacySkuDetailsCallback(activity);
    }

    public static Action1 of(final LegacyVipActivity activity) {
        return ofPrivate(activity);
    }
}
