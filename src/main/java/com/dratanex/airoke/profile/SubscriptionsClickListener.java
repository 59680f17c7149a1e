/*
 * Click listener for the subscriptions count. It calls ProfileFragment.openSubscriptions with the
 * user info captured in showUserInfo, so the list opened is the one loaded then. Instances are
 * created only through newInstance and the private createInstance.
 */
package com.dratanex.airoke.profile;

import android.view.View;

import com.dratanex.airoke.profile.b.UserInfo3;

final class SubscriptionsClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    private final UserInfo3 userInfo;

    private SubscriptionsClickListener(ProfileFragment fragment, UserInfo3 userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    public static View.OnClickListener newInstance(ProfileFragment fragment, UserInfo3 userInfo) {
        return SubscriptionsClickListener.createInstance(fragment, userInfo);
    }

    private static View.OnClickListener createInstance(ProfileFragment fragment, UserInfo3 userInfo) {
        return new SubscriptionsClickListener(fragment, userInfo);
    }

    @Override
    public void onClick(View view) {
        fragment.openSubscriptions(userInfo, view);
    }
}
