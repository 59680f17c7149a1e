/*
 * flatMap step in the unsubscribe chain. For the matched notification it returns the listener's
 * delete request, so the chain continues only after that request answers.
 */
package com.dratanex.airoke.profile.subscription.listener;

import com.dratanex.airoke.news2.NewsItem;

import rx.functions.Func1;

final class DeleteNotifyFunc implements Func1 {
    private final UnsubscribeClickListener listener;


    private DeleteNotifyFunc(UnsubscribeClickListener listener) {
        this.listener = listener;
    }

    public static Func1 create(UnsubscribeClickListener listener) {
        return new DeleteNotifyFunc(listener);
    }

    private static Func1 wrap(UnsubscribeClickListener listener) {
        return new DeleteNotifyFunc(listener);
    }

    @Override
    public Object call(Object o) {
        // Each notification reaching here has already passed isAddMeFromUser.
        return listener.deleteNotify((NewsItem) o);
    }
}
