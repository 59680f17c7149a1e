package com.dratanex.airoke.video;

import rx.functions.Action1;

/**
 * onError handler for the like stream. The error reaches onLikeError as a Throwable.
 */
final class LikeErrorConsumer implements Action1 {

    private final PlayVideoFragment presenter;

    private LikeErrorConsumer(PlayVideoFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PlayVideoFragment presenter) {
        return new LikeErrorConsumer(presenter);
    }

    private static Action1 newInstance(PlayVideoFragment presenter) {
        return new LikeErrorConsumer(presenter);
    }

    @Override
    public void call(Object error) {
        presenter.onLikeError((Throwable) error);
    }

}
