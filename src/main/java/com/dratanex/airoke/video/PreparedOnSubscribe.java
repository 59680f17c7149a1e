/*
 * Backs PlaybackObservables.observePrepared: each subscription registers a prepared listener on
 * the stored player and starts asynchronous preparation, so subscribing has a side effect.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.Observable;
import rx.Subscriber;

final class PreparedOnSubscribe implements Observable.OnSubscribe {

    private final MediaPlayer player;

    private PreparedOnSubscribe(MediaPlayer player) {
        this.player = player;
    }

    public static Observable.OnSubscribe create(MediaPlayer player) {
        return new PreparedOnSubscribe(player);
    }

    private static Observable.OnSubscribe newInstance(MediaPlayer player) {
        return new PreparedOnSubscribe(player);
    }

    @Override
    public void call(Object subscriber) {
        // Subscribe once per prepare, because MediaPlayer throws IllegalStateException on
        // prepareAsync outside its Initialized or Stopped states.
        PlaybackObservables.bindPrepared(player, (Subscriber) subscriber);
    }

}
