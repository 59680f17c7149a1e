/*
 * RxJava error callback for a page load in SubscriptionFragment, forwarding the failure to
 * showError.
 */
package com.dratanex.airoke.profile.subscription;

import rx.functions.Action1;

final class UsersErrorAction implements Action1 {
    private final SubscriptionFragment fragment;

    private UsersErrorAction(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }


    public static Action1 create(SubscriptionFragment fragment) {
        return new UsersErrorAction(fragment);
    }

    private static Action1 wrap(SubscriptionFragment fragment) {
        return new UsersErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        // The cast holds because RxJava passes only Throwables to an error callback.
        fragment.showError((Throwable) o);
    }
}
