/*
 * Models one news entry parsed from a Gson tree: the sender, the target user, the raw text, a time
 * string and, for likes and comments, the record it points to. fromJson picks the type from the
 * text, and listFromJson keeps only the entries that parse and are not completed duets.
 */
package com.dratanex.airoke.news2;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsItem {

    private String id;
    private String userId;
    private UserInfo3 fromUser;
    private String text;
    private String time;
    @Nullable
    private RecordInfo record;
    private NewsType type;


    /**
     * COMMENT is the fallback for any other text, and fromJson never assigns ADD_ME_HIDDEN.
     */
    public enum NewsType {
        ADD_ME,
        LIKE_RECORD,
        ADD_ME_HIDDEN,
        COMMENT,
        COMPLETED_DUET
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

    public UserInfo3 getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserInfo3 fromUser) {
        this.fromUser = fromUser;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Nullable
    public RecordInfo getRecord() {
        return record;
    }

    public void setRecord(@Nullable RecordInfo record) {
        this.record = record;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public NewsType getType() {
        return type;
    }

    public void setType(NewsType type) {
        this.type = type;
    }

    // Hidden add-me notices and items without a record pointer yield null.
    public static NewsItem fromJson(JsonElement obj){
        NewsItem item = new NewsItem();
        JsonObject ob = obj.getAsJsonObject();
        // The keys id, userId, fromUser and text must be present. get returns null for a missing
        // key, and the calls after it would then throw.
        item.setId(ob.get("id").getAsString());
        item.setUserId(ob.get("userId").getAsString());
        item.setFromUser(UserInfo3.parseUser(ob.get("fromUser")));
        String text = ob.get("text").getAsString();
        item.setText(text);
        // The text is also the type key. For example, "like_record" gives LIKE_RECORD with a
        // record, while "Nice song!" reaches the last branch and becomes a COMMENT.
        if (text.equals("add_me")) {
            item.setType(NewsType.ADD_ME);
        } else if (text.equals("add_me_hidden")) {
            return null;
        } else if (text.equals("like_record")) {
            item.setType(NewsType.LIKE_RECORD);
            JsonElement pointer = ob.get("pointer");
            // A JSON null pointer drops the item. A missing pointer key would instead make pointer
            // null and throw here.
            if (pointer.isJsonNull()) {
                return null;
            }
            RecordInfo record = RecordInfo.parse(pointer);
            item.setRecord(record);
        } else if (text.equals("complete_duet")) {
            item.setType(NewsType.COMPLETED_DUET);
        } else {
            item.setType(NewsType.COMMENT);
            // Only comment text goes through Utils.passThrough; keyword texts stay as received.
            item.setText(Utils.passThrough(item.getText()));
            JsonElement pointer = ob.get("pointer");
            if (pointer.isJsonNull()) {
                return null;
            }
            RecordInfo record = RecordInfo.parse(pointer);
            item.setRecord(record);
        }
        return item;
    }

    public static List<NewsItem> listFromJson(JsonElement obj) {
        List<NewsItem> news = new ArrayList<>();
        JsonArray arr = obj.getAsJsonArray();
        for(JsonElement ob: arr){
            NewsItem item = fromJson(ob);
            // Skips nulls and completed duets. For example, an array of add_me, add_me_hidden and
            // complete_duet entries yields one item.
            if (item != null &&
                    !item.getType().equals(NewsType.COMPLETED_DUET))
                news.add(item);
        }
        return news;
    }
}
