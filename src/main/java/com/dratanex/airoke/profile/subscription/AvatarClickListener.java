/*
 * Click handler for a subscription row's avatar. Each instance holds the adapter and that row's
 * user, and a click passes both, plus the tapped view, to the adapter's openProfile, which chooses
 * between the registration dialog and the profile screen.
 */
package com.dratanex.airoke.profile.subscription;

import android.view.View;

import com.dratanex.airoke.profile.b.UserInfo;

final class AvatarClickListener implements View.OnClickListener {
    private final SubscriptionAdapter adapter;
    private final UserInfo user;


    private AvatarClickListener(SubscriptionAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }


    public static View.OnClickListener create(SubscriptionAdapter adapter, UserInfo user) {
        return new AvatarClickListener(adapter, user);
    }

    private static View.OnClickListener wrap(SubscriptionAdapter adapter, UserInfo user) {
        return new AvatarClickListener(adapter, user);
    }

    @Override
    public void onClick(View v) {
        this.adapter.openProfile(user, v);
    }
}
