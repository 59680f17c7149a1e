package com.dratanex.airoke.profile.model;

/**
 * What the drawer header shows of the signed-in user.
 */
public interface UserProfile {
    String getAvatar();

    String getName();
}
