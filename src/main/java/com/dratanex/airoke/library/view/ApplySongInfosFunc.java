/*
 * Rx map function that holds one SongList and, for each JSON element it receives, returns the
 * result of LibraryFragment.applySongInfos, which attaches the song infos in that JSON to the held
 * list.
 */
package com.dratanex.airoke.library.view;

import com.google.gson.JsonElement;
import com.dratanex.airoke.library.model.SongList;

import rx.functions.Func1;

final class ApplySongInfosFunc implements Func1 {
    private final SongList library;

    private ApplySongInfosFunc(SongList library) {
        this.library = library;
    }

    public static Func1 create(SongList library) {
        return new ApplySongInfosFunc(library);
    }

    private static Func1 createCopy(SongList library) {
        return new ApplySongInfosFunc(library);
    }

    public Object call(Object json) {
        return LibraryFragment.applySongInfos(this.library, ((JsonElement)json));
    }
}
