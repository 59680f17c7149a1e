package com.dratanex.airoke.video;

import rx.functions.Action1;

/**
 * Forwards each Boolean to target.onPlaybackStopped. It keeps a strong reference to the service.
 */
final class PlaybackStoppedAction implements Action1<Boolean> {
    private final MusicPlayerService target;

    private PlaybackStoppedAction(MusicPlayerService target) {
        this.target = target;
    }

    public static Action1<Boolean> create(MusicPlayerService target) {
        return new PlaybackStoppedAction(target);
    }

    @Override
    public void call(Boolean aBoolean) {
        target.onPlaybackStopped(aBoolean);
    }
}
