/*
 * Stateless map function, held as one static instance, that parses the first user of a response
 * through ProfileFragment.toUserInfo without touching fragment state.
 */
package com.dratanex.airoke.profile;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class UserInfoParser implements Func1 {
    private final static UserInfoParser INSTANCE;

    private UserInfoParser() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    static {
        INSTANCE = new UserInfoParser();
    }

    @Override
    public Object call(Object object) {
        return ProfileFragment.toUserInfo((JsonElement) object);
    }
}
