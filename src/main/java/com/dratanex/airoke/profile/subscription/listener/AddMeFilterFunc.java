/*
 * Predicate for takeFirst in UnsubscribeClickListener.firstMatching. It returns true for an add-me
 * notification of either kind sent by the current user, as decided by the listener's
 * isAddMeFromUser.
 */
package com.dratanex.airoke.profile.subscription.listener;

import com.dratanex.airoke.news2.NewsItem;

import rx.functions.Func1;

final class AddMeFilterFunc implements Func1 {
    private final UnsubscribeClickListener listener;


    private AddMeFilterFunc(UnsubscribeClickListener listener) {
        this.listener = listener;
    }

    public static Func1 create(UnsubscribeClickListener listener) {
        return new AddMeFilterFunc(listener);
    }

    private static Func1 wrap(UnsubscribeClickListener listener) {
        return new AddMeFilterFunc(listener);
    }

    @Override
    public Object call(Object o) {
        // Returns a Boolean, as takeFirst needs.
        return listener.isAddMeFromUser((NewsItem) o);
    }
}
