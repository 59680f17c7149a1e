package com.dratanex.airoke.profile.model;

/**
 * The profile fields that updateUserInfo.php takes.
 */
public interface MatchedUserInfo {
    String getUserId();

    String getUserName();

    Boolean getHidden();

    String getStatus();
}
