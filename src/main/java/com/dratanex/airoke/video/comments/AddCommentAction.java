/*
 * Rx onNext callback for the comment-post chain that keeps the typed text and hands it, with the
 * server's JSON reply, to CommentsFragment.showNewComment.
 */
package com.dratanex.airoke.video.comments;

import com.google.gson.JsonElement;

import rx.functions.Action1;

final class AddCommentAction implements Action1 {
    private final CommentsFragment owner;
    private final String text;

    private AddCommentAction(CommentsFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public static Action1 create(CommentsFragment owner, String text) {
        return new AddCommentAction(owner, text);
    }

    /**
     * Any item that is not a JsonElement throws ClassCastException, which the chain delivers to
     * its error handler.
     */
    @Override
    public void call(Object o) {
        owner.showNewComment(text, (JsonElement) o);
    }
}
