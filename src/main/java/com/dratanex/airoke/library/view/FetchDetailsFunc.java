/*
 * Rx flatMap function bound to one LibraryFragment. Given the parsed SongList, it returns that
 * fragment's Observable of song details, so the id request and the details request run one after
 * the other.
 */
package com.dratanex.airoke.library.view;

import com.dratanex.airoke.library.model.SongList;

import rx.functions.Func1;

final class FetchDetailsFunc implements Func1 {
    private final LibraryFragment fragment;

    private FetchDetailsFunc(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(LibraryFragment fragment) {
        return new FetchDetailsFunc(fragment);
    }

    private static Func1 createCopy(LibraryFragment fragment) {
        return new FetchDetailsFunc(fragment);
    }

    public Object call(Object library) {
        return LibraryFragment.accessFetchSongDetails(this.fragment, ((SongList)library));
    }
}
