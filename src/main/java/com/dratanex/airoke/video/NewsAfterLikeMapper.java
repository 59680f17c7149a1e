package com.dratanex.airoke.video;

import rx.Observable;
import rx.functions.Func1;

/**
 * Captures both observables at creation and passes them, with each Boolean value, to
 * chainNewsAfterLike. A value that is not a Boolean fails the cast.
 */
final class NewsAfterLikeMapper implements Func1 {

    private final Observable firstObservable;
    private final Observable secondObservable;

    private NewsAfterLikeMapper(Observable firstObservable, Observable secondObservable) {
        this.firstObservable = firstObservable;
        this.secondObservable = secondObservable;
    }

    public static Func1 create(Observable firstObservable, Observable secondObservable) {
        return new NewsAfterLikeMapper(firstObservable, secondObservable);
    }

    private static Func1 newInstance(Observable firstObservable, Observable secondObservable) {
        return new NewsAfterLikeMapper(firstObservable, secondObservable);
    }

    @Override
    public Object call(Object value) {
        return PlayVideoFragment.chainNewsAfterLike(firstObservable, secondObservable, (Boolean) value);
    }

}
