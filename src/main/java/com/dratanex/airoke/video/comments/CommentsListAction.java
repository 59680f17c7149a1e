/*
 * onNext handler of the comment-load subscription that casts the emitted item to a List and passes
 * it to CommentsFragment.showComments.
 */
package com.dratanex.airoke.video.comments;

import java.util.List;

import rx.functions.Action1;

final class CommentsListAction implements Action1 {
    private final CommentsFragment owner;

    private CommentsListAction(CommentsFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(CommentsFragment owner) {
        return new CommentsListAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.showComments((List) o);
    }
}
