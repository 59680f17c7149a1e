/*
 * doOnNext step of the comment fetch that swaps the progress view for the content when the parsed
 * list arrives.
 */
package com.dratanex.airoke.video.comments;

import java.util.List;

import rx.functions.Action1;

final class ShowContentAction implements Action1 {
    private final CommentsFragment owner;

    private ShowContentAction(CommentsFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(CommentsFragment owner) {
        return new ShowContentAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.showContent((List) o);
    }
}
