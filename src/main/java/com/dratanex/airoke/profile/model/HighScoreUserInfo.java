package com.dratanex.airoke.profile.model;

/**
 * A user among a song's high scores (UserInfo3.fromJson).
 */
public interface HighScoreUserInfo extends com.dratanex.airoke.profile.b.UserInfo {
}
