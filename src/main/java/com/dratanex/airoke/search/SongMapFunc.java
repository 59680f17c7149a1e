/*
 * Stateless mapper shared as one instance; it turns the song-details JSON reply into a map of
 * SongInfo values through SearchFragment.mapSongInfos.
 */
package com.dratanex.airoke.search;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class SongMapFunc implements Func1 {
    private static final SongMapFunc INSTANCE = new SongMapFunc();

    private SongMapFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SearchFragment.mapSongInfos((JsonElement) o);
    }
}
