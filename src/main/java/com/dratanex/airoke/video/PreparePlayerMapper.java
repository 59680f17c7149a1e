package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.functions.Func1;

/**
 * Stateless flatMap step that turns each emitted MediaPlayer into its preparation Observable via
 * observePlayer.
 */
final class PreparePlayerMapper implements Func1 {
    private static final PreparePlayerMapper INSTANCE = new PreparePlayerMapper();

    private PreparePlayerMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return MusicPlayerService.observePlayer((MediaPlayer) o);
    }
}
