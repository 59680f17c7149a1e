/*
 * Side-effect action for the progress step of SearchFragment.search: when the starting null item
 * passes doOnNext on the main thread, it calls showLoading, which hides the content.
 */
package com.dratanex.airoke.search;

import rx.functions.Action1;

final class LoadingAction implements Action1 {
    private final SearchFragment owner;

    private LoadingAction(SearchFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(SearchFragment owner) {
        return new LoadingAction(owner);
    }

    private static Action1 createInternal(SearchFragment owner) {
        return new LoadingAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.showLoading(o);
    }
}
