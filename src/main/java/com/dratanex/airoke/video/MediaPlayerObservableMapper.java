package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.functions.Func1;

/**
 * Stateless flatMap step that turns each emitted MediaPlayer into its preparation Observable via
 * observePlayer.
 */
final class MediaPlayerObservableMapper implements Func1 {
    private static final MediaPlayerObservableMapper INSTANCE = new MediaPlayerObservableMapper();

    private MediaPlayerObservableMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return MusicPlayerService.observePlayer((MediaPlayer) o);
    }
}
