/*
 * Holds one record's metadata as strings and builds instances from Gson JSON. parse reads a single
 * object and parseList reads an array; both read the same eleven keys. recordSongMinus and
 * comments are set by neither parser and stay null until their setters are called. The class is
 * Serializable and also acts as a NotificationSource.
 */
package com.dratanex.airoke.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratanex.airoke.notification.NotificationSource;
import com.dratanex.airoke.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordInfo implements NotificationSource, Serializable {
    private String recordId;
    /**
     * The owner's user id; RecordUserPair.pairRecords matches it with equals against
     * UserInfo3.getId().
     */
    private String recordOwner;
    private String recordSongMinus;
    private String recordName;
    private String recordCover;
    private String recordURL;
    private String recordDescription;
    private String recordTime;
    /**
     * Counts such as likes and visits are kept as the text Gson gives for the JSON value, so a
     * numeric 12 is stored as "12".
     */
    private String recordLikes;
    private String recordVisiting;
    private String recordAccess;
    /**
     * Filled from the JSON key recordCommentsCount and set independently of the size of the
     * comments list.
     */
    private String commentsCount;

    /**
     * Null after parsing; filled only through setComments.
     */
    private List<Comment> comments;

    public String getRecordAccess() {
        return recordAccess;
    }

    public void setRecordAccess(String recordAccess) {
        this.recordAccess = recordAccess;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordOwner() {
        return recordOwner;
    }

    public void setRecordOwner(String recordOwner) {
        this.recordOwner = recordOwner;
    }

    public String getRecordSongMinus() {
        return recordSongMinus;
    }

    public void setRecordSongMinus(String recordSongMinus) {
        this.recordSongMinus = recordSongMinus;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordCover() {
        return recordCover;
    }

    public void setRecordCover(String recordCover) {
        this.recordCover = recordCover;
    }

    public String getRecordURL() {
        return recordURL;
    }

    public void setRecordURL(String recordURL) {
        this.recordURL = recordURL;
    }

    public String getRecordDescription() {
        return recordDescription;
    }

    public void setRecordDescription(String recordDescription) {
        this.recordDescription = recordDescription;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getRecordLikes() {
        return recordLikes;
    }

    public void setRecordLikes(String recordLikes) {
        this.recordLikes = recordLikes;
    }

    public String getRecordVisiting() {
        return recordVisiting;
    }

    public void setRecordVisiting(String recordVisiting) {
        this.recordVisiting = recordVisiting;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * Requires an array, or getAsJsonArray throws IllegalStateException. Every key must be
     * present, since JsonObject.get returns null for a missing key and the chained getAsString
     * then throws, so one bad element fails the whole list. An empty array gives an empty list.
     * Unlike parse, the name is stored as received.
     */
    public static List<RecordInfo> parseList(JsonElement element) {
        List<RecordInfo> infos = new ArrayList<RecordInfo>();

        for (JsonElement el : element.getAsJsonArray()) {
            JsonObject ob = el.getAsJsonObject();

            RecordInfo info = new RecordInfo();
            info.setRecordURL("" + ob.get("recordURL").getAsString());
            info.setRecordName(ob.get("recordName").getAsString());
            info.setRecordCover(ob.get("recordCover").getAsString());
            info.setRecordOwner(ob.get("recordOwner").getAsString());
            info.setRecordLikes(ob.get("recordLikes").getAsString());
            info.setRecordTime(ob.get("recordTime").getAsString());
            info.setRecordVisiting(ob.get("recordVisiting").getAsString());
            info.setRecordId(ob.get("recordId").getAsString());
            info.setCommentsCount(ob.get("recordCommentsCount").getAsString());
            info.setRecordAccess(ob.get("recordAccess").getAsString());
            info.setRecordDescription(ob.get("recordDescription").getAsString());

            infos.add(info);
        }

        return infos;
    }

    /**
     * Reads the same eleven keys as parseList from a single object, with the same failure on a
     * missing key. Only here is the record name passed through Utils.passThrough before it is
     * stored.
     */
    public static RecordInfo parse(JsonElement element) {
        JsonObject ob = element.getAsJsonObject();

        RecordInfo info = new RecordInfo();
        info.setRecordURL("" + ob.get("recordURL").getAsString());
        info.setRecordName(Utils.passThrough(ob.get("recordName").getAsString()));
        info.setRecordCover(ob.get("recordCover").getAsString());
        info.setRecordOwner(ob.get("recordOwner").getAsString());
        info.setRecordLikes(ob.get("recordLikes").getAsString());
        info.setRecordTime(ob.get("recordTime").getAsString());
        info.setRecordVisiting(ob.get("recordVisiting").getAsString());
        info.setRecordId(ob.get("recordId").getAsString());
        info.setCommentsCount(ob.get("recordCommentsCount").getAsString());
        info.setRecordAccess(ob.get("recordAccess").getAsString());
        info.setRecordDescription(ob.get("recordDescription").getAsString());

        return info;
    }
}
