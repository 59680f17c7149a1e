package com.dratanex.airoke.video;

import java.util.List;

import rx.functions.Action1;

/**
 * Passes each emitted List to showComments. A value that is not a List fails the cast with
 * ClassCastException.
 */
final class ShowCommentsAction implements Action1 {

    private final PlayVideoFragment presenter;

    private ShowCommentsAction(PlayVideoFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PlayVideoFragment presenter) {
        return new ShowCommentsAction(presenter);
    }

    private static Action1 newInstance(PlayVideoFragment presenter) {
        return new ShowCommentsAction(presenter);
    }

    @Override
    public void call(Object comments) {
        presenter.showComments((List) comments);
    }

}
