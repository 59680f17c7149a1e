/*
 * Turns a Gson JsonElement into the fragment's parsed users, via the static parseUserInfos. A
 * non-JsonElement argument throws ClassCastException.
 */
package com.dratanex.airoke.hotrecords;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class UserInfosParser implements Func1 {
    private static final UserInfosParser INSTANCE = new UserInfosParser();

    private UserInfosParser() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object jsonElement) {
        return HotRecordSectionFragment.parseUserInfos((JsonElement) jsonElement);
    }
}
