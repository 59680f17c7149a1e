/*
 * Subscription body for VipActivity.querySkuObservable. It keeps the activity and the query
 * Bundle. On each subscription it calls fetchSkuDetails on the io thread picked by subscribeOn,
 * which either emits one details Bundle and completes or signals onError.
 */
package com.dratanex.airoke.vip;

import android.os.Bundle;

import rx.Observable;
import rx.Subscriber;

final class SkuDetailsSubscribe implements Observable.OnSubscribe {
    private final VipActivity activity;
    private final Bundle bundle;

    @Override
    public void call(Object o) {
        activity.fetchSkuDetails(bundle, (Subscriber) o);
    }

    private SkuDetailsSubscribe(final VipActivity activity, final Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    private static Observable.OnSubscribe ofPrivate(final VipActivity activity, final Bundle bundle) {
        return new SkuDetailsSubscribe(activity, bundle);
    }

    public static Observable.OnSubscribe of(final VipActivity activity, final Bundle bundle) {
        return ofPrivate(activity, bundle);
    }
}
