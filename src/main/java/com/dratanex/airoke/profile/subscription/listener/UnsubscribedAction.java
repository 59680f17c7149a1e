/*
 * RxJava success callback for the unsubscribe chain. Each response of the unsubscribe request goes
 * to UnsubscribeClickListener.onUnsubscribed, which posts the change event and turns the button
 * back into a subscribe button.
 */
package com.dratanex.airoke.profile.subscription.listener;

import rx.functions.Action1;

final class UnsubscribedAction implements Action1 {
    private final UnsubscribeClickListener listener;


    private UnsubscribedAction(UnsubscribeClickListener listener) {
        this.listener = listener;
    }

    public static Action1 create(UnsubscribeClickListener listener) {
        return new UnsubscribedAction(listener);
    }

    private static Action1 wrap(UnsubscribeClickListener listener) {
        return new UnsubscribedAction(listener);
    }

    @Override
    public void call(Object o) {
        listener.onUnsubscribed(o);
    }
}
