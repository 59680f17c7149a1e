/*
 * Turns a click on the followers count into a call to ProfileFragment.openFollowers, passing along
 * the user info and the clicked view. Outside code gets an instance only through newInstance,
 * which delegates to the private createInstance and constructor.
 */
package com.dratanex.airoke.profile;

import android.view.View;

import com.dratanex.airoke.profile.b.UserInfo3;

final class FollowersClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    /**
     * Captured when showUserInfo binds the header, so a click opens the followers list as loaded
     * then. This holds even after onFollowersChanged has rewritten the count text.
     */
    private final UserInfo3 userInfo;

    private FollowersClickListener(ProfileFragment fragment, UserInfo3 userInfo) {


        this.fragment = fragment;


        this.userInfo = userInfo;
    }

    public static View.OnClickListener newInstance(ProfileFragment fragment, UserInfo3 userInfo) {
        return FollowersClickListener.createInstance(fragment, userInfo);
    }

    private static View.OnClickListener createInstance(ProfileFragment fragment, UserInfo3 userInfo) {
        return new FollowersClickListener(fragment, userInfo);
    }


    @Override
    public void onClick(View view) {
        fragment.openFollowers(userInfo, view);

    }
}
