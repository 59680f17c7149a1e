/*
 * Helpers shared by the search screens: one collects song ids from a mixed JSON result list, the
 * other postpones subscribing to an Observable.
 */
package com.dratanex.airoke.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class SearchUtils {
    /**
     * Objects without _class, or of other classes, are skipped; an AuthorModel without Songs adds
     * nothing, and duplicate ids collapse in the set.
     */
    public static Set<String> parseSongIds(JsonElement json) {
        Set set = new HashSet();
        for (JsonElement e : json.getAsJsonArray()) {
            JsonObject ob = e.getAsJsonObject();
            if (ob.has("_class")) {
                if (ob.get("_class").getAsString().equals("SongModel")) {
                    set.add(ob.get("_self").getAsString());
                } else if (ob.get("_class").getAsString().equals("AuthorModel") && ob.has("Songs")) {
                    JsonArray songs = ob.get("Songs").getAsJsonArray();
                    for (JsonElement song : songs) {
                        set.add(song.getAsString());
                    }
                }
            }
        }
        return set;
    }

    /**
     * Delays the subscription, not items, so unsubscribing during the wait means src is never
     * subscribed.
     */
    public static <T> Observable<T> delay(Observable<T> src, int millis) {
        return src.delaySubscription(millis, TimeUnit.MILLISECONDS);
    }
}
