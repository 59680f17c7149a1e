/*
 * Shared stateless Rx map step that turns the song-id JSON into a SongList through
 * LibraryFragment's static parse accessor.
 */
package com.dratanex.airoke.library.view;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class ParseLibraryFunc implements Func1 {
    private static final ParseLibraryFunc instance = new ParseLibraryFunc();

    private ParseLibraryFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    public Object call(Object json) {
        return LibraryFragment.accessParseLibrary(((JsonElement)json));
    }
}
