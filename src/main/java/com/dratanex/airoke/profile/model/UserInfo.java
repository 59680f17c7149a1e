package com.dratanex.airoke.profile.model;

/**
 * A user as comments and their adapters see it: the signed-in user (StrictUserInfo) or any other (UserInfo3).
 */
public interface UserInfo {
    String getId();

    String getName();

    String getImageUrl();
}
