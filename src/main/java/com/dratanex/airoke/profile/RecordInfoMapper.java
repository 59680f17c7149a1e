/*
 * Map function that pairs the user captured at construction with the record list parsed from each
 * response, via ProfileFragment.createUserRecordPair. The result is the inner pair that the
 * profile screen binds.
 */
package com.dratanex.airoke.profile;

import com.google.gson.JsonElement;
import com.dratanex.airoke.profile.b.UserInfo3;

import rx.functions.Func1;

final class RecordInfoMapper implements Func1 {
    private final UserInfo3 userInfo;

    private RecordInfoMapper(UserInfo3 userInfo) {
        this.userInfo = userInfo;
    }

    public static Func1 newInstance(UserInfo3 userInfo) {
        return RecordInfoMapper.createInstance(userInfo);
    }

    private static Func1 createInstance(UserInfo3 userInfo) {


        return new RecordInfoMapper(userInfo);
    }

    @Override
    public Object call(Object object) {
        return ProfileFragment.createUserRecordPair(userInfo, (JsonElement) object);
    }
}
