/*
 * Models one comment on a record: its id, text, time string and author. The comment can be built
 * locally with create or read from Gson JSON with parseList. In parseList, the nested author
 * object becomes a UserInfo3, which is stored where a UserInfo is expected.
 */
package com.dratanex.airoke.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.profile.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {
    private String id;
    private String text;
    private String time;
    private UserInfo userInfo;

    public Comment() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Builds a comment from local values; the id is left null because only parseList fills it from
     * server JSON.
     */
    public static Comment create(UserInfo userInfo, String text, String time) {
        Comment comment = new Comment();
        comment.setUserInfo(userInfo);
        comment.setText(text);
        comment.setTime(time);
        return comment;
    }

    /**
     * Requires a JSON array, or getAsJsonArray throws. Each element must have id, text and time,
     * plus a "userId" object holding userId, userName and userAvatar. A missing key makes
     * JsonObject.get return null, so the chained call throws and the whole list fails. An empty
     * array yields an empty list.
     */
    public static List<Comment> parseList(JsonElement element) {
        List<Comment> comments = new ArrayList<Comment>();
        for (JsonElement e : element.getAsJsonArray()) {
            JsonObject ob = e.getAsJsonObject();

            Comment comment = new Comment();
            comment.setId(ob.get("id").getAsString());
            comment.setText(ob.get("text").getAsString());
            comment.setTime(ob.get("time").getAsString());

            UserInfo3 userInfo = new UserInfo3();
            // The author fields come from the object stored under the key "userId", not from a
            // flat id value.
            userInfo.setId(ob.get("userId").getAsJsonObject().get("userId").getAsString());
            userInfo.setName(ob.get("userId").getAsJsonObject().get("userName").getAsString());
            userInfo.setAvatar("" + ob.get("userId").getAsJsonObject().get("userAvatar").getAsString());

            comment.setUserInfo(userInfo);
            comments.add(comment);
        }
        return comments;
    }
}
