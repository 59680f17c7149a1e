package com.dratanex.airoke.bus;

import com.dratanex.airoke.profile.b.UserInfo3;

import java.util.List;

/**
 * Immutable holder linking a UserInfo3 to a list of subscription strings. Both references are
 * fixed in the constructor; the list itself is exposed as given.
 */
public class UserSubscriptions {
    private final UserInfo3 userInfo;
    private final List<String> subscriptions;

    public UserSubscriptions(UserInfo3 userInfo, List<String> subscriptions) {
        this.userInfo = userInfo;
        this.subscriptions = subscriptions;
    }

    public UserInfo3 getUserInfo() {
        return userInfo;
    }

    public List<String> getSubscriptions() {
        return subscriptions;
    }
}
