/*
 * Rx error callback for user searches: casts the error to Throwable and passes it to
 * SearchUsersFragment.showError, which shows the content again and a toast.
 */
package com.dratanex.airoke.search;

import rx.functions.Action1;

final class UsersErrorAction implements Action1 {
    private final SearchUsersFragment owner;

    private UsersErrorAction(SearchUsersFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(SearchUsersFragment owner) {
        return new UsersErrorAction(owner);
    }

    private static Action1 createInternal(SearchUsersFragment owner) {
        return new UsersErrorAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.showError((Throwable) o);
    }
}
