/*
 * flatMap step for the unsubscribe chain. It discards the delete result, which may be null, and
 * returns the stored unsubscribe request, so that request starts only after the notification step
 * emits.
 */
package com.dratanex.airoke.profile.subscription.listener;

import rx.Observable;
import rx.functions.Func1;

final class ThenUnsubscribeFunc implements Func1 {
    private final Observable observable;

    private ThenUnsubscribeFunc(Observable observable) {
        this.observable = observable;
    }

    public static Func1 create(Observable observable) {
        return new ThenUnsubscribeFunc(observable);
    }

    private static Func1 wrap(Observable observable) {
        return new ThenUnsubscribeFunc(observable);
    }

    @Override
    public Object call(Object o) {
        return UnsubscribeClickListener.passThrough(observable, o);
    }
}
