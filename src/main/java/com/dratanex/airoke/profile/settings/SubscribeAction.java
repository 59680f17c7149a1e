package com.dratanex.airoke.profile.settings;

import rx.Observable;
import rx.Subscriber;

final class SubscribeAction implements Observable.OnSubscribe {

    private final ProfileSettingsActivity activity;

    private SubscribeAction(final ProfileSettingsActivity activity) {
        this.activity=activity;
    }

    private static Observable.OnSubscribe createInternal(final ProfileSettingsActivity activity) {
        return new SubscribeAction(activity);
    }

    public static Observable.OnSubscribe create(final ProfileSettingsActivity a) {
        return createInternal(a);
    }

    @Override
    public void call(Object o) {
        // OnSubscribe is raw, so the subscriber arrives as Object. This cast is unchecked, and the
        // activity is handed a String subscriber.
        activity.emitValidation((Subscriber<? super String>) o);
    }
}
