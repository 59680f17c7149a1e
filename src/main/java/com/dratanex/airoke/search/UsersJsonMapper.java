/*
 * Shared stateless Rx mapping step that turns the raw JSON of a user search into a user list
 * through SearchUsersFragment.parseUsers.
 */
package com.dratanex.airoke.search;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class UsersJsonMapper implements Func1 {
    private static final UsersJsonMapper INSTANCE = new UsersJsonMapper();

    private UsersJsonMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SearchUsersFragment.parseUsers((JsonElement) o);
    }
}
