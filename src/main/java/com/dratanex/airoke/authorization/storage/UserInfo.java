/*
 * Holds a user's name, email, password and avatar, and stores them with a delay number and a VIP
 * flag as keys in the app's default SharedPreferences. Every static helper opens those preferences
 * through the application context. Every writer saves with a synchronous commit and returns its
 * boolean result. loadUserInfo builds an object only when the "email" key is present, so
 * saveUserInfo (or saveString with "email") must run first, and clearUserInfo makes it return null
 * again. saveString and removeKey change one key, such as the password alone, without rebuilding
 * the object.
 */
package com.dratanex.airoke.authorization.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

public class UserInfo {
    /**
     * Plain values with no checks, so any of them may be null.
     */
    private String name, email, password, avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String pass) {
        password = pass;
    }

    @Nullable
    public static UserInfo loadUserInfo(Context context) {
        // The application context gives the same default preferences file whichever Activity or
        // Service is passed in.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        UserInfo info;
        // Only the email key decides this. Because putString with a null value acts as remove,
        // saving a UserInfo whose email is null removes the key, and the next load returns null.
        if (!sharedPref.contains("email")) {
            info = null;
        } else {
            info = new UserInfo();
            String email = sharedPref.getString("email", null);
            String avatar = sharedPref.getString("avatar", null);
            String name = sharedPref.getString("name", null);
            // The password defaults to an empty string, unlike the other three, which come back
            // null when their key is missing.
            String pass = sharedPref.getString("password", "");
            info.setAvatar(avatar);
            info.setName(name);
            info.setEmail(email);
            info.setPassword(pass);
        }
        return info;
    }

    public static boolean saveUserInfo(UserInfo info, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("email", info.getEmail());
        editor.putString("avatar", info.getAvatar());
        editor.putString("name", info.getName());
        editor.putString("password", info.getPassword());
        // commit writes before returning and gives false if the write failed.
        return editor.commit();
    }

    public static boolean saveDelay(Context context, int delay) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("delay", delay);
        return editor.commit();
    }

    public static int getDelay(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns 0 when no delay has ever been saved.
        return sharedPref.getInt("delay", 0);
    }

    public static boolean saveString(String key, String value, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean setVip(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("vip", true);
        return editor.commit();
    }
    public static boolean clearVip(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // The key is removed rather than set to false, and isVip reads a missing key as false.
        editor.remove("vip");
        return editor.commit();
    }
    public static boolean isVip(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A missing key and a stored false both give false, so only a stored true makes this
        // return true.
        if (sharedPref.contains("vip")) {
            return sharedPref.getBoolean("vip", false);
        }
        return false;
    }


    /**
     * Only the four profile keys are removed. The delay and the VIP flag survive.
     */
    public static boolean clearUserInfo(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("email");
        editor.remove("avatar");
        editor.remove("name");
        editor.remove("password");
        return editor.commit();
    }
    public static boolean removeKey(Context context, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);
        return editor.commit();
    }
}
