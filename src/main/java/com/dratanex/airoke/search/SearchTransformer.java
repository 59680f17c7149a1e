package com.dratanex.airoke.search;

import rx.Observable;

/**
 * Hands a stream to SearchFragment.delayIfFirstPage, using the limit and enabled flag fixed at
 * creation.
 */
final class SearchTransformer implements Observable.Transformer {
    private final int limit;
    private final boolean enabled;

    private SearchTransformer(int limit, boolean enabled) {
        this.limit = limit;
        this.enabled = enabled;
    }

    public static Observable.Transformer create(int limit, boolean enabled) {
        return new SearchTransformer(limit, enabled);
    }

    private static Observable.Transformer createInternal(int limit, boolean enabled) {
        return new SearchTransformer(limit, enabled);
    }

    @Override
    public Object call(Object o) {
        return SearchFragment.delayIfFirstPage(limit, enabled, (Observable) o);
    }
}
