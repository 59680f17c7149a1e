/*
 * Rx map function for the signed-in user's response. It calls ProfileFragment.parseUserInfo, which
 * parses the first user and also stores it in the fragment's myInfo field.
 */
package com.dratanex.airoke.profile;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class ProfileUserInfoMapper implements Func1 {

    private final ProfileFragment fragment;

    private ProfileUserInfoMapper(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 newInstance(ProfileFragment fragment) {
        return ProfileUserInfoMapper.createInstance(fragment);
    }

    private static Func1 createInstance(ProfileFragment fragment) {
        return new ProfileUserInfoMapper(fragment);
    }

    @Override
    public Object call(Object object) {
        return fragment.parseUserInfo((JsonElement) object);
    }
}
