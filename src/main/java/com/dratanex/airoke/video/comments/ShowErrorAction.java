/*
 * Error handler shared by the load and send subscriptions; showError re-enables sending and shows
 * the error's text.
 */
package com.dratanex.airoke.video.comments;

import rx.functions.Action1;

final class ShowErrorAction implements Action1 {
    private final CommentsFragment owner;

    private ShowErrorAction(CommentsFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(CommentsFragment owner) {
        return new ShowErrorAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.showError(o);
    }
}
