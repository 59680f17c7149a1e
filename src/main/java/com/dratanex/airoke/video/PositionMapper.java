/*
 * Rx map function bound to one MediaPlayer: each Long interval tick becomes a (current position,
 * duration) Pair via PlaybackObservables.currentProgress.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.functions.Func1;

final class PositionMapper implements Func1 {

    private final MediaPlayer player;

    private PositionMapper(MediaPlayer player) {
        this.player = player;
    }

    public static Func1 create(MediaPlayer player) {
        return new PositionMapper(player);
    }

    private static Func1 newInstance(MediaPlayer player) {
        return new PositionMapper(player);
    }

    @Override
    public Object call(Object tick) {
        // The tick is cast to Long and passed through, but it does not affect the pair.
        return PlaybackObservables.currentProgress(player, (Long) tick);
    }

}
