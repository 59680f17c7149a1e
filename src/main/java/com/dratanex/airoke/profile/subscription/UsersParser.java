/*
 * Stateless map step that turns the user-info JSON response into a list of users through
 * SubscriptionFragment.parseUsers; one shared instance serves every request.
 */
package com.dratanex.airoke.profile.subscription;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class UsersParser implements Func1 {
    private static final UsersParser instance = new UsersParser();

    private UsersParser() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return SubscriptionFragment.parseUsers((JsonElement) o);
    }
}
