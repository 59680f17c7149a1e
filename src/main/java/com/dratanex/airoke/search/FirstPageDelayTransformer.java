/*
 * Used as an Rx compose step: call takes the upstream Observable and returns whatever
 * SearchFragment.delayIfFirstPage builds from it, so any delay logic lives there and this class
 * only carries the arguments.
 */
package com.dratanex.airoke.search;

import rx.Observable;

/**
 * Hands a stream to SearchFragment.delayIfFirstPage, using the page and delay flag fixed at
 * creation.
 */
final class FirstPageDelayTransformer implements Observable.Transformer {
    /**
     * Both values are final, so each page or flag change needs a new transformer.
     */
    private final int page;
    private final boolean withDelay;

    private FirstPageDelayTransformer(int page, boolean withDelay) {
        this.page = page;
        this.withDelay = withDelay;
    }

    public static Observable.Transformer create(int page, boolean withDelay) {
        return new FirstPageDelayTransformer(page, withDelay);
    }

    private static Observable.Transformer createInternal(int page, boolean withDelay) {
        return new FirstPageDelayTransformer(page, withDelay);
    }

    @Override
    public Object call(Object o) {
        return SearchFragment.delayIfFirstPage(page, withDelay, (Observable) o);
    }
}
