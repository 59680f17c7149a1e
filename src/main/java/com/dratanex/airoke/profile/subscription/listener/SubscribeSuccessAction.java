/*
 * RxJava success callback for the subscribe chain. The item it receives is the last result of the
 * merged notification and RSS posts, and it hands that item to
 * SubscribeClickListener.onSubscribed.
 */
package com.dratanex.airoke.profile.subscription.listener;

import rx.functions.Action1;

final class SubscribeSuccessAction implements Action1 {
    private final SubscribeClickListener listener;


    private SubscribeSuccessAction(SubscribeClickListener listener) {
        this.listener = listener;
    }

    public static Action1 create(SubscribeClickListener listener) {
        return new SubscribeSuccessAction(listener);
    }

    private static Action1 wrap(SubscribeClickListener listener) {
        return new SubscribeSuccessAction(listener);
    }

    @Override
    public void call(Object o) {
        listener.onSubscribed(o);
    }
}
