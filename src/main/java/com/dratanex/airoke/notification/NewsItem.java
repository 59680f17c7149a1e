/*
 * Turns one server notification JSON object into a NewsItem, and a JSON array into a filtered list
 * of them. parse reads the id, the sender id, a pointer object whose kind is given by pointerType,
 * the text code and the time. parseList drops items that parse rejects and items of the
 * completed-duet type. attachUserInfos is a separate, later pass that fills each item's sender
 * profile from a list of users loaded elsewhere, so userInfo stays null until it runs.
 */
package com.dratanex.airoke.notification;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.profile.b.UserInfo3;

import java.util.ArrayList;
import java.util.List;

public class NewsItem {


    /**
     * parse derives the type from the text field: add_me, make_record, like_record and
     * complete_duet map to their constants, and any other text becomes a COMMENT whose text is the
     * comment itself.
     */
    public enum  NewsType{
        ADD_ME,
        MAKE_RECORD,
        LIKE_RECORD,
        COMMENT,
        COMPLETED_DUET
    };

    // What the notification points at: a RecordInfo when pointerType is record,
    // a UserInfo3 when pointerType is user
    private NotificationSource source;           // may be UserInfo3 or RecordInfo
    private String userId;
    private String text;
    private String id;
    private NewsType type;
    /**
     * Sender profile, null until attachUserInfos finds a user whose id equals userId.
     */
    private UserInfo3 userInfo;
    private String time;

    public static NewsItem parse(JsonElement element)  {
        NewsItem item = new NewsItem();
        final JsonObject jsonObject = element.getAsJsonObject();
        // Gson's get returns null for an absent key, so a missing id, userId, pointerType, text or
        // time field ends in a NullPointerException rather than a null result.
        item.setId(jsonObject.get("id").getAsString());
        item.setUserId(jsonObject.get("userId").getAsString());
        String pointerType = jsonObject.get("pointerType").getAsString();
        switch (pointerType) {
            case "record":
                RecordInfo record = RecordInfo.parse(jsonObject.get("pointer"));
                item.setSource(record);
               break;
            case "user":
                UserInfo3 userInfo = UserInfo3.parse(jsonObject.get("pointer"));
                item.setSource(userInfo);
                break;
            default:
                // Unknown pointer kinds yield null before text and time are read; parseList relies
                // on this to skip them.
                return null;
        }

        final String text = jsonObject.get("text").getAsString();
        item.setText(text);
        if (text.equals("add_me")) {
            item.setType(NewsType.ADD_ME);
        } else if (text.equals("make_record")) {
            item.setType(NewsType.MAKE_RECORD);
        } else if (text.equals("like_record")) {
            item.setType(NewsType.LIKE_RECORD);
        } else if (text.equals("complete_duet")) {
            item.setType(NewsType.COMPLETED_DUET);
        } else {
            item.setType(NewsType.COMMENT);
            item.setText(item.getText());
        }
        item.setTime(jsonObject.get("time").getAsString());
        return item;
    }

    public static List<NewsItem> parseList(JsonElement element) {
        List<NewsItem> news = new ArrayList<NewsItem>();
        for (JsonElement jsonElement : element.getAsJsonArray()) {
            NewsItem item = NewsItem.parse(jsonElement);
            // For example, three elements where one has an unknown pointerType and one has the
            // text complete_duet produce a one-item list.
            if (item != null && !item.getType().equals(NewsType.COMPLETED_DUET)) {
                news.add(item);
            }
        }
        return news;
    }

    public static List<NewsItem> attachUserInfos(List<NewsItem> news, List<UserInfo3> userInfos) {
        for (NewsItem n : news) {
            for (UserInfo3 u : userInfos) {
                if (n.getUserId().equals(u.getId())) {
                    n.setUserInfo(u);
                    break;
                }
            }
        }

        return news;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public NotificationSource getSource() {
        return source;
    }

    public void setSource(NotificationSource newsSource) {
        this.source = newsSource;
    }

    public NewsType getType() {
        return type;
    }

    public void setType(NewsType type) {
        this.type = type;
    }

    public UserInfo3 getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo3 userInfo) {
        this.userInfo = userInfo;
    }

}
