/*
 * RxJava success action for the profile load. It casts the zipped result and hands it to
 * ProfileFragment.bindProfile, along with the signed-in user's info captured when the chain was
 * subscribed.
 */
package com.dratanex.airoke.profile;

import android.support.v4.util.Pair;

import com.dratanex.airoke.profile.b.UserInfo;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.api.model.RecordInfo;

import java.util.List;

import rx.functions.Action1;

final class ProfileInfoLoadedAction implements Action1 {
    private final ProfileFragment fragment;

    private final UserInfo userInfo;

    private ProfileInfoLoadedAction(ProfileFragment fragment, UserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    public static Action1 newInstance(ProfileFragment fragment, UserInfo userInfo) {
        return ProfileInfoLoadedAction.createInstance(fragment, userInfo);
    }

    private static Action1 createInstance(ProfileFragment fragment, UserInfo userInfo) {
        return new ProfileInfoLoadedAction(fragment, userInfo);
    }

    @Override
    public void call(Object object) {
        // This unchecked cast matches the nested pair that ProfilePairZipper builds: (my info,
        // (viewed user, records)).
        fragment.bindProfile(userInfo, (Pair<UserInfo3, Pair<UserInfo3, List<RecordInfo>>>) object);
    }
}
