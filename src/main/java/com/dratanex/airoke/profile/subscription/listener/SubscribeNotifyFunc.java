/*
 * flatMap step for the subscribe chain. It holds the merged notification and RSS observable and,
 * for each subscribe response, returns it through SubscribeClickListener.passThrough, so those
 * posts begin only after the subscribe call emits.
 */
package com.dratanex.airoke.profile.subscription.listener;

import com.google.gson.JsonElement;

import rx.Observable;
import rx.functions.Func1;

final class SubscribeNotifyFunc implements Func1 {
    private final Observable observable;


    private SubscribeNotifyFunc(Observable observable) {
        this.observable = observable;
    }

    public static Func1 create(Observable observable) {
        return new SubscribeNotifyFunc(observable);
    }

    private static Func1 wrap(Observable observable) {
        return new SubscribeNotifyFunc(observable);
    }

    @Override
    public Object call(Object o) {
        return SubscribeClickListener.passThrough(observable, (JsonElement) o);
    }
}
