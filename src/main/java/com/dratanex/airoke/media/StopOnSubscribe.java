/*
 * Defers stopping one player until subscription. call runs MediaPlayers.stopPlayerNow, which stops
 * the player synchronously, then emits true and completes. The player is not released, so it can
 * still be prepared again.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.Observable;
import rx.Subscriber;

final class StopOnSubscribe implements Observable.OnSubscribe<Boolean> {
    private final MediaPlayer player;

    private StopOnSubscribe(MediaPlayer player) {
        this.player = player;
    }

    private static Observable.OnSubscribe<Boolean> createInternal(MediaPlayer player) {
        return new StopOnSubscribe(player);
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        MediaPlayers.stopPlayerNow(player, subscriber);
    }

    public static Observable.OnSubscribe<Boolean> create(MediaPlayer player) {
        return createInternal(player);
    }
}
