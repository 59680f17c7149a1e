/*
 * OnSubscribe that, on every subscription, hands the subscriber to the activity's validateAndEmit,
 * so validation runs once per subscriber and the activity decides what to emit.
 */
package com.dratanex.airoke.authorization.ui;

import rx.Observable;
import rx.Subscriber;

final class RegistrationSubscribe implements Observable.OnSubscribe {
    private final RegistrationActivity activity;

    private RegistrationSubscribe(RegistrationActivity activity) {
        this.activity = activity;
    }

    private static Observable.OnSubscribe createSecondary(RegistrationActivity activity) {
        return new RegistrationSubscribe(activity);
    }

    public static Observable.OnSubscribe create(RegistrationActivity activity) {
        return new RegistrationSubscribe(activity);
    }

    @Override
    public void call(Object observer) {
        // The raw interface passes Object, so the cast to Subscriber is required.
        activity.validateAndEmit((Subscriber) observer);
    }
}
