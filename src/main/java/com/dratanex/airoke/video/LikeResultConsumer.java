package com.dratanex.airoke.video;

import rx.functions.Action1;

/**
 * onNext handler that casts each value to Boolean for onLikeResult. Any other type fails the cast.
 */
final class LikeResultConsumer implements Action1 {

    private final PlayVideoFragment presenter;

    private LikeResultConsumer(PlayVideoFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PlayVideoFragment presenter) {
        return new LikeResultConsumer(presenter);
    }

    private static Action1 newInstance(PlayVideoFragment presenter) {
        return new LikeResultConsumer(presenter);
    }

    @Override
    public void call(Object value) {
        presenter.onLikeResult((Boolean) value);
    }

}
