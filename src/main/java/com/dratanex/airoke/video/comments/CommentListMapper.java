/*
 * Stateless mapper, shared as one instance, that turns the comments-request JSON into a comment
 * list through CommentsFragment.parseComments.
 */
package com.dratanex.airoke.video.comments;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class CommentListMapper implements Func1 {
    private static final CommentListMapper INSTANCE = new CommentListMapper();

    private CommentListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return CommentsFragment.parseComments((JsonElement) o);
    }
}
