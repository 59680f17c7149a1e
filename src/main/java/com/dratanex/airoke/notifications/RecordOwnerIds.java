package com.dratanex.airoke.notifications;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.Set;

/**
 *  从JSON数组中收集所有记录所有者（recordOwner）的用户id集合。
 */
public class RecordOwnerIds {

    public static Set<String> collectOwnerIds(JsonElement element) {
        Set<String> usersIds = new HashSet<String>();
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            String userId = item.getAsJsonObject().get("recordOwner").getAsString();
            usersIds.add(userId);
        }
        return usersIds;
    }
}
