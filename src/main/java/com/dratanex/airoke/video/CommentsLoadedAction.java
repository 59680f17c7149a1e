package com.dratanex.airoke.video;

import java.util.List;

import rx.functions.Action1;

/**
 * Delivers each loaded List to onCommentsLoaded. It holds the fragment strongly until the
 * subscription ends.
 */
final class CommentsLoadedAction implements Action1 {

    private final PlayVideoFragment presenter;

    private CommentsLoadedAction(PlayVideoFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PlayVideoFragment presenter) {
        return new CommentsLoadedAction(presenter);
    }

    private static Action1 newInstance(PlayVideoFragment presenter) {
        return new CommentsLoadedAction(presenter);
    }

    @Override
    public void call(Object comments) {
        presenter.onCommentsLoaded((List) comments);
    }

}
