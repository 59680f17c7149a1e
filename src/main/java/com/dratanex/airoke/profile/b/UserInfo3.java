/*
 * Holds one user's profile as parsed from server JSON and exposes it through several interfaces,
 * so many getters are aliases of one field. Examples are getId for getUserId, getName for
 * getUserName, and getImageUrl and getAvatarUrl for the avatar. parse reads fixed string keys,
 * turns comma-separated id strings into lists without "(null)" or empty entries, and maps "1"
 * flags to booleans. mergeFrom overlays the non-null status, name, avatar and hidden values of
 * another instance onto this one. It leaves the id, account type and lists unchanged.
 */
package com.dratanex.airoke.profile.b;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratanex.airoke.notification.NotificationSource;
import com.dratanex.airoke.profile.model.HighScoreUserInfo;
import com.dratanex.airoke.profile.model.MatchedUserInfo;
import com.dratanex.airoke.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfo3 implements NotificationSource, UserInfo, com.dratanex.airoke.profile.model.UserInfo,
        MatchedUserInfo, HighScoreUserInfo, Serializable {

    private String userId;
    private String userName;
    private String avatar;
    private String status;
    private String accountType;
    private List<String> subscriptions;
    private List<String> mySubscribers;
    private List<String> records;
    private Boolean hidden;

    @Override
    public String getUserId() {
        // A missing id is treated as a broken state and throws, so getId and every caller relying
        // on the id fail fast instead of passing null along.
        if (this.userId == null) {
            throw new IllegalStateException("userId is empty: App should't be in this state with empty userId");
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return getUserId();
    }

    public void setId(String userId) {
        setUserId(userId);
    }

    public String getName() {
        return userName;
    }

    public void setName(String userName) {
        setUserName(userName);
    }

    /** The avatar URL, or "" where there is none. */
    public String getImageUrl() {
        return avatar == null ? "" : avatar;
    }

    public String getAvatarUrl() {
        return getImageUrl();
    }

    public boolean isVip() {
        return isActive();
    }

    public boolean isClosed() {
        // A null hidden flag counts as not closed.
        return Boolean.TRUE.equals(hidden);
    }

    public void setClosed(boolean closed) {
        setHidden(closed);
    }

    public List<String> getUserIds() {
        return getSubscriptions();
    }

    public UserInfo3 merge(UserInfo3 it) {
        return mergeFrom(it);
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getAvatar() {
        // Unlike getImageUrl, which turns null into "", this returns null for an empty avatar, so
        // null and "" both read as null.
        if (avatar != null && avatar.isEmpty()) {
            return null;
        }
        return avatar;
    }

    public void setAvatar(String userAvatar) {
        this.avatar = userAvatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String userStatus) {
        this.status = userStatus;
    }

    @Override
    public boolean isActive() {
        // Only the text "1" counts as active. accountType must be set first, or equals on null
        // throws NullPointerException.
        return accountType.equals("1");
    }

    @Override
    public List<String> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<String> userSubscribe) {
        this.subscriptions = userSubscribe;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean isHidden) {
        this.hidden = isHidden;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String userAccountType) {
        this.accountType = userAccountType;
    }

    public List<String> getMySubscribers() {
        return mySubscribers;
    }

    public void setMySubscribers(List<String> userMySubscribers) {
        this.mySubscribers = userMySubscribers;
    }

    public List<String> getRecords() {
        return records;
    }

    public void setRecords(List<String> userRecords) {
        this.records = userRecords;
    }

    @Deprecated
    public static UserInfo3 parseFirst(JsonElement root) {
        // Takes the first object of a JSON array; an empty array has no element 0 and fails.
        JsonElement json = root.getAsJsonArray().get(0);
        JsonObject object = json.getAsJsonObject();
        return parse(object);
    }

    public static List<UserInfo3> parseList(JsonElement json) {
        List<UserInfo3> userInfos = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray()) {
            final JsonObject object = element.getAsJsonObject();
            userInfos.add(parse(object));
        }
        return userInfos;
    }

    /** The high scores of a song: a list of users. */
    public static List<UserInfo3> fromJson(JsonElement json) {
        return parseList(json);
    }

    public static UserInfo3 parseUser(JsonElement json) {
        return parse(json);
    }

    public static UserInfo3 parse(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        UserInfo3 userInfo = new UserInfo3();
        // Every key below must be present, because a missing key makes get return null and
        // getAsString then throws NullPointerException.
        userInfo.setUserId(object.get("userId").getAsString());
        userInfo.setUserName(Utils.passThrough(object.get("userName").getAsString()));
        final String avatar = object.get("userAvatar").getAsString();
        // An empty avatar is stored as null; a non-empty one is stored as the same text.
        userInfo.setAvatar(avatar.isEmpty() ? null : "" + avatar);
        userInfo.setStatus(object.get("userStatus").getAsString());
        userInfo.setAccountType(object.get("userAccountType").getAsString());
        // For example, "a,(null),,b" splits into [a, (null), "", b] and filterEmpty keeps [a, b].
        // An empty string splits into [""], which becomes an empty list.
        List<String> list = Arrays.asList(object.get("userRecords").getAsString().split(","));
        userInfo.setRecords(filterEmpty(list));
        list = Arrays.asList(object.get("userMySubscribers").getAsString().split(","));
        userInfo.setMySubscribers(filterEmpty(list));
        list = Arrays.asList(object.get("userSubscribe").getAsString().split(","));
        userInfo.setSubscriptions(filterEmpty(list));
        // Only "1" sets hidden, so after parse hidden is never null.
        boolean isHidden = object.get("userHidden").getAsString().equals("1");
        userInfo.setHidden(isHidden);
        return userInfo;
    }

    private static List<String> filterEmpty(List<String> src) {
        // Works on a copy because Arrays.asList lists are fixed-size and would reject remove. Each
        // matching element of src removes one occurrence from the copy, so duplicates such as two
        // "" entries are both dropped.
        List<String> newArr = new ArrayList<>(src);
        for (String s : src) {
            if (s.equals("(null)") || s.isEmpty()) {
                newArr.remove(s);
            }
        }
        return newArr;
    }

    public UserInfo3 mergeFrom(UserInfo3 it) {
        // Each check goes through the getter of it, so an empty avatar on it reads as null and
        // does not overwrite this avatar.
        if (it.getStatus() != null)
            setStatus(it.status);
        if (it.getUserName() != null)
            setUserName(it.userName);
        if (it.getAvatar() != null)
            setAvatar(it.avatar);
        if (it.getHidden() != null)
            setHidden(it.getHidden());

        return this;
    }
}
