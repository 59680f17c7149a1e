/*
 * Deprecated wrapper that parses a JSON array into RecordInfo objects and holds the resulting
 * list. Its parser reads only eight keys, so comment count, access and description stay null. The
 * record name is stored without Utils.passThrough.
 */
package com.dratanex.airoke.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RecordListResponse {
    private List<RecordInfo> records;

    /**
     * Private, so parse is the only way to obtain an instance.
     */
    private RecordListResponse(List<RecordInfo> recordInfos) {
        this.records = recordInfos;
    }

    public List<RecordInfo> getRecords() {
        return records;
    }

    /**
     * Any element missing one of the eight keys makes get return null, and the chained getAsString
     * throws.
     */
    public static RecordListResponse parse(JsonElement element) {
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

            infos.add(info);
        }

        return new RecordListResponse(infos);
    }
}
