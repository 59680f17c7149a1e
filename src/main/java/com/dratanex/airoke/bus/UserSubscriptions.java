package com.dratanex.airoke.bus;

import com.dratanex.airoke.profile.model.SimpleUserInfo;

import java.util.List;

/**
 * The list is kept as passed, so later changes to it show through getSubscriptions.
 */
public class UserSubscriptions {
    private final SimpleUserInfo userInfo;
    private final List<String> subscriptions;

    public UserSubscriptions(SimpleUserInfo userInfo, List<String> subscriptions) {
        this.userInfo = userInfo;
        this.subscriptions = subscriptions;
    }

    public SimpleUserInfo getUserInfo() {
        return userInfo;
    }

    public List<String> getSubscriptions() {
        return subscriptions;
    }
}
