/*
 * Adapts MediaPlayers.toPosition to an Rx map function. Each interval tick, a Long, is cast and
 * turned into a Pair of the held player's current position and duration.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.functions.Func1;

final class PositionFunc implements Func1 {
    private final MediaPlayer player;

    private PositionFunc(MediaPlayer player) {
        this.player = player;
    }

    private static Func1 createInternal(MediaPlayer player) {
        return new PositionFunc(player);
    }

    @Override
    public Object call(Object tick) {
        return MediaPlayers.toPosition(player, (Long) tick);
    }

    public static Func1 create(MediaPlayer player) {
        return createInternal(player);
    }
}
