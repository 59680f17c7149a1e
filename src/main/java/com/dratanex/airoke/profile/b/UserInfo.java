/*
 * Read-only view of a user's id, name, avatar, subscription ids and active flag, implemented by
 * UserInfo3.
 */
package com.dratanex.airoke.profile.b;

import java.util.List;

public interface UserInfo {
    List<String> getSubscriptions();

    String getUserId();

    String getAvatar();

    String getUserName();

    boolean isActive();
}
