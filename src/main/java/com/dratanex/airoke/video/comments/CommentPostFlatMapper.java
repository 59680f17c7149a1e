/*
 * flatMap step of the send chain. Once the comment post emits, the chain switches to the stored
 * merged notification and RSS stream, so those requests start only after the comment was accepted.
 */
package com.dratanex.airoke.video.comments;

import com.google.gson.JsonElement;

import rx.Observable;
import rx.functions.Func1;

final class CommentPostFlatMapper implements Func1 {
    private final Observable observable;

    private CommentPostFlatMapper(Observable observable) {
        this.observable = observable;
    }

    public static Func1 create(Observable observable) {
        return new CommentPostFlatMapper(observable);
    }

    @Override
    public Object call(Object o) {
        return CommentsFragment.passObservable(observable, (JsonElement) o);
    }
}
