/*
 * RxJava error callback for the unsubscribe chain. An error from the notification lookup, the
 * delete or the unsubscribe request lands here and goes to onUnsubscribeFailed.
 */
package com.dratanex.airoke.profile.subscription.listener;

import rx.functions.Action1;

final class UnsubscribeErrorAction implements Action1 {
    private final UnsubscribeClickListener listener;

    private UnsubscribeErrorAction(UnsubscribeClickListener listener) {
        this.listener = listener;
    }

    public static Action1 create(UnsubscribeClickListener listener) {
        return new UnsubscribeErrorAction(listener);
    }

    private static Action1 wrap(UnsubscribeClickListener listener) {
        return new UnsubscribeErrorAction(listener);
    }

    @Override
    public void call(Object o) {
        // The listener casts it to Throwable.
        listener.onUnsubscribeFailed(o);
    }
}
