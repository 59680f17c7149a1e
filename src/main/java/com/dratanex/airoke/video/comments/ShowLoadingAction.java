/*
 * doOnSubscribe step of the comment fetch that switches the fragment to its progress view when the
 * request is subscribed.
 */
package com.dratanex.airoke.video.comments;

import rx.functions.Action0;

final class ShowLoadingAction implements Action0 {
    private final CommentsFragment owner;

    private ShowLoadingAction(CommentsFragment owner) {
        this.owner = owner;
    }

    public static Action0 create(CommentsFragment owner) {
        return new ShowLoadingAction(owner);
    }

    @Override
    public void call() {
        owner.showLoading();
    }
}
