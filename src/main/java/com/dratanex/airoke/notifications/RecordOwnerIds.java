package com.dratanex.airoke.notifications;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.Set;

/**
 * Collects the user ids of the record owners (recordOwner) in a JSON array.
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
