package com.dratanex.airoke.search;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Maps the users-info JSON response to a UserInfo3 list through SearchRecordsFragment.parseUsers.
 */
final class OwnersJsonMapper implements Func1 {

    private static final OwnersJsonMapper INSTANCE = new OwnersJsonMapper();

    private OwnersJsonMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SearchRecordsFragment.parseUsers((JsonElement) o);
    }
}
