/*
 * Holds process-wide session state in static fields, read and written through plain getters and
 * setters. The state is a VIP flag and a guest flag that both start false, the current
 * StrictUserInfo, the current password and the session key.
 */
package com.dratanex.airoke.network;

import com.dratanex.airoke.profile.b.StrictUserInfo;

public class SessionState {
    private static boolean vip = false;

    public static boolean isVip() {
        return vip;
    }

    public static void setVip(boolean isVip) {
        SessionState.vip = isVip;
    }

    /**
     * Starts as a fresh StrictUserInfo rather than null, so getUserInfo returns an object before
     * setUserInfo is first called.
     */
    private static StrictUserInfo userInfo = new StrictUserInfo();

    public static StrictUserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(StrictUserInfo info) {
        userInfo = info;
    }

    private static String currentPassword = "";

    public static String getCurrentPassword() {
        return currentPassword;
    }

    public static void setCurrentPassword(String currentPassword) {
        SessionState.currentPassword = currentPassword;
    }

    private static boolean guest = false;

    public static boolean isGuest() {
        return guest;
    }

    public static void setGuest(boolean isGuest) {
        SessionState.guest = isGuest;
    }

    /**
     * Starts null, so isSessionKeyMissing returns true until setSessionKey stores a non-null
     * value; passing null makes the key missing again.
     */
    private static String sessionKey;

    public static boolean isSessionKeyMissing() {
        return sessionKey == null;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String sessionKey) {
        SessionState.sessionKey = sessionKey;
    }
}
