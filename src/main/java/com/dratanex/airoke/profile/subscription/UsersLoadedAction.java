/*
 * RxJava success callback for a page load: hands each parsed list of users to
 * SubscriptionFragment.showUsers on the thread chosen by observeOn.
 */
package com.dratanex.airoke.profile.subscription;

import java.util.List;

import rx.functions.Action1;

final class UsersLoadedAction implements Action1 {
    private final SubscriptionFragment fragment;


    private UsersLoadedAction(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }


    public static Action1 create(SubscriptionFragment fragment) {
        return new UsersLoadedAction(fragment);
    }

    private static Action1 wrap(SubscriptionFragment fragment) {
        return new UsersLoadedAction(fragment);
    }

    @Override
    public void call(Object o) {
        // The element is the list that UsersParser produced.
        fragment.showUsers((List) o);
    }
}
