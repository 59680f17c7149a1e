/*
 * Holds one user parsed from a JSON object by fromJson and serves it through three user
 * interfaces, so the same fields appear under different getter names. fromJson stores an empty
 * avatar as null, and getAvatar also maps an empty value to null, while getPhotoUrl and
 * getImageUrl map null to "". Subscriptions come from a comma-separated string with blank and
 * "(null)" entries dropped.
 */
package com.dratanex.airoke.profile.b;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratanex.airoke.profile.model.UserProfile;
import com.dratanex.airoke.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StrictUserInfo implements UserInfo, UserProfile, com.dratanex.airoke.profile.model.UserInfo, Serializable {

    private String userId;
    private String avatar;
    private String userName;
    private String accountType;
    private List<String> subscriptions;

    @Override
    public List<String> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<String> userSubscribe) {
        this.subscriptions = userSubscribe;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAvatar() {
        if (avatar != null && avatar.isEmpty()) {
            return null;
        }
        return avatar;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public boolean isActive() {
        // Unlike isVip, this calls equals on accountType itself, so accountType must be set before
        // it is called.
        return accountType.equals("1");
    }

    public String getId() {
        return userId;
    }

    public String getName() {
        return userName;
    }

    public String getImageUrl() {
        return getPhotoUrl();
    }

    public String getPhotoUrl() {
        // Callers of getPhotoUrl never get null, because a missing avatar becomes "".
        return avatar == null ? "" : avatar;
    }

    /** False for the empty user of a guest or a session with no sign-in. */
    public boolean isVip() {
        return "1".equals(accountType);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAccountType(String userAccountType) {
        this.accountType = userAccountType;
    }

    public void setAvatar(String userAvatar) {
        this.avatar = userAvatar;
    }

    public static StrictUserInfo fromJson(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        StrictUserInfo strictUserInfo = new StrictUserInfo();
        // Gson's get returns null for an absent key, so each field read here expects its key to be
        // present.
        strictUserInfo.setUserId(object.get("userId").getAsString());

        String avatar = object.get("userAvatar").getAsString();
        strictUserInfo.setAccountType(object.get("userAccountType").getAsString());

        if (!avatar.startsWith("http")) {
            avatar = "" + avatar;
        }
        if (avatar.isEmpty()) {
            avatar = null;
        }

        strictUserInfo.setAvatar(avatar);
        strictUserInfo.setUserName(Utils.passThrough(object.get("userName").getAsString()));

        // Example: "a,,(null),b" splits to [a, "", (null), b] and filters to [a, b]; trailing
        // empty entries are already dropped by split.
        List<String> list = Arrays.asList(object.get("userSubscribe").getAsString().split(","));
        strictUserInfo.setSubscriptions(filterEmpty(list));
        return strictUserInfo;
    }

    private static List<String> filterEmpty(List<String> src) {
        // Removes from a copy while iterating the original, which avoids
        // ConcurrentModificationException; each match removes one equal entry, so repeated blanks
        // are all removed.
        List<String> newArr = new ArrayList<>(src);
        for (String s : src) {
            if (s.equals("(null)") || s.isEmpty()) {
                newArr.remove(s);
            }
        }
        return newArr;
    }

    @Override
    public String toString() {
        return "StrictUserInfo{" +
                "userId='" + userId + '\'' +
                ", userAvatar='" + avatar + '\'' +
                ", userName='" + userName +
                '\'' +
                '}';
    }
}
