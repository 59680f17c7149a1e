/*
 * Rx success callback for user searches: casts each emitted item to List and hands it to
 * SearchUsersFragment.showUsers, which appends it and shows the content.
 */
package com.dratanex.airoke.search;

import java.util.List;

import rx.functions.Action1;

final class UsersSuccessAction implements Action1 {
    private final SearchUsersFragment owner;

    private UsersSuccessAction(SearchUsersFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(SearchUsersFragment owner) {
        return new UsersSuccessAction(owner);
    }

    private static Action1 createInternal(SearchUsersFragment owner) {
        return new UsersSuccessAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.showUsers((List) o);
    }
}
