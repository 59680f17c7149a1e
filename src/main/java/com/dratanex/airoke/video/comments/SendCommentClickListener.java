/*
 * Click handler for the send button, set in showComments once comments have loaded; each click
 * calls CommentsFragment.sendComment.
 */
package com.dratanex.airoke.video.comments;

import android.view.View;

final class SendCommentClickListener implements View.OnClickListener {
    private final CommentsFragment owner;

    private SendCommentClickListener(CommentsFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CommentsFragment owner) {
        return new SendCommentClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.sendComment(v);
    }
}
