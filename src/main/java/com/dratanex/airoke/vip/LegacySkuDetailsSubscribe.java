/*
 * Subscription body behind LegacyVipActivity.restoreState. It holds the activity and the
 * ITEM_ID_LIST query Bundle. Each time the observable is subscribed, it runs fetchSkuDetails with
 * that subscriber on the thread chosen by subscribeOn, so the billing call is repeated for every
 * subscription.
 */
package com.dratanex.airoke.vip;

import android.os.Bundle;

import rx.Observable;
import rx.Subscriber;

final class LegacySkuDetailsSubscribe implements Observable.OnSubscribe {
    private final LegacyVipActivity activity;
    private final Bundle bundle;

    @Override
    public void call(Object o) {
        activity.fetchSkuDetails(bundle, (Subscriber) o);
    }

    private LegacySkuDetailsSubscribe(final LegacyVipActivity activity, final Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    private static Observable.OnSubscribe ofPrivate(final LegacyVipActivity activity, final Bundle bundle) {
        return new LegacySkuDetailsSubscribe(activity, bundle);
    }

    public static Observable.OnSubscribe of(final LegacyVipActivity activity, final Bundle bundle) {
        return ofPrivate(activity, bundle);
    }
}
