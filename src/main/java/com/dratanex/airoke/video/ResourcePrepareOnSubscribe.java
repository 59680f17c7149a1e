/*
 * Backs ResourcePlaybackObservables.observePrepared: each subscription attaches a prepared
 * listener to the stored player and starts asynchronous preparation, emitting the player once it
 * is ready.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.Observable;
import rx.Subscriber;

final class ResourcePrepareOnSubscribe implements Observable.OnSubscribe {

    private final MediaPlayer player;

    private ResourcePrepareOnSubscribe(MediaPlayer player) {
        this.player = player;
    }

    public static Observable.OnSubscribe create(MediaPlayer player) {
        return new ResourcePrepareOnSubscribe(player);
    }

    private static Observable.OnSubscribe newInstance(MediaPlayer player) {
        return new ResourcePrepareOnSubscribe(player);
    }

    @Override
    public void call(Object subscriber) {
        // Subscribing triggers prepareAsync, so this observable has a side effect on the player.
        ResourcePlaybackObservables.bindPrepared(player, (Subscriber) subscriber);
    }

}
