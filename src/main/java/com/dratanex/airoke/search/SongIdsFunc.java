/*
 * Stateless mapper shared as one instance; it turns the song-search JSON reply into a set of song
 * ids through SearchFragment.extractSongIds.
 */
package com.dratanex.airoke.search;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class SongIdsFunc implements Func1 {
    private static final SongIdsFunc INSTANCE = new SongIdsFunc();

    private SongIdsFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SearchFragment.extractSongIds((JsonElement) o);
    }
}
