/*
 * flatMap function for SearchFragment.search: it takes the set of song ids from the search step
 * and returns the owner's details request for them, so song details are fetched only after the ids
 * arrive.
 */
package com.dratanex.airoke.search;

import java.util.Set;

import rx.functions.Func1;

final class SongInfosFunc implements Func1 {
    private final SearchFragment owner;

    private SongInfosFunc(SearchFragment owner) {
        this.owner = owner;
    }

    public static Func1 create(SearchFragment owner) {
        return new SongInfosFunc(owner);
    }

    private static Func1 createInternal(SearchFragment owner) {
        return new SongInfosFunc(owner);
    }

    @Override
    public Object call(Object o) {
        return owner.fetchSongsById((Set) o);
    }
}
