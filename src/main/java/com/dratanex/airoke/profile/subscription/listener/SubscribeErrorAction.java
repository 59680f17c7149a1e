/*
 * RxJava error callback for the subscribe chain. It forwards the Throwable to
 * SubscribeClickListener.onSubscribeFailed, which logs it, shows a toast and re-enables the
 * button.
 */
package com.dratanex.airoke.profile.subscription.listener;

import rx.functions.Action1;

final class SubscribeErrorAction implements Action1 {
    private final SubscribeClickListener listener;

    private SubscribeErrorAction(SubscribeClickListener listener) {
        this.listener = listener;
    }

    public static Action1 create(SubscribeClickListener listener) {
        return new SubscribeErrorAction(listener);
    }

    private static Action1 wrap(SubscribeClickListener listener) {
        return new SubscribeErrorAction(listener);
    }

    @Override
    public void call(Object o) {
        // Passed on as Object; the listener casts it.
        listener.onSubscribeFailed(o);
    }
}
