/*
 * onNext handler of the send chain; each item it receives re-enables the fragment's send button
 * through enableSendButton.
 */
package com.dratanex.airoke.video.comments;

import rx.functions.Action1;

final class EnableSendButtonAction implements Action1 {
    private final CommentsFragment owner;

    private EnableSendButtonAction(CommentsFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(CommentsFragment owner) {
        return new EnableSendButtonAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.enableSendButton(o);
    }
}
