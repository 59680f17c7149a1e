/*
 * Click listener bound to one comment's avatar that forwards the click to
 * CommentsAdapter.onAvatarClick. That method opens the author's profile or a registration prompt.
 */
package com.dratanex.airoke.video.comments;

import android.view.View;

import com.dratanex.airoke.api.model.Comment;

final class CommentAuthorClickListener implements View.OnClickListener {
    private final CommentsAdapter adapter;
    private final Comment comment;

    private CommentAuthorClickListener(CommentsAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public static View.OnClickListener create(CommentsAdapter adapter, Comment comment) {
        return new CommentAuthorClickListener(adapter, comment);
    }

    /**
     * A new listener is set on every bind, so a recycled row's avatar always refers to the comment
     * it currently shows.
     */
    @Override
    public void onClick(View v) {
        adapter.onAvatarClick(comment, v);
    }
}
