package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscribing binds the completion listener. It therefore emits the player when playback
 * completes, and it replaces any completion listener set earlier.
 */
final class ResourceCompletionOnSubscribe implements Observable.OnSubscribe {

    private final MediaPlayer player;

    private ResourceCompletionOnSubscribe(MediaPlayer player) {
        this.player = player;
    }

    public static Observable.OnSubscribe create(MediaPlayer player) {
        return new ResourceCompletionOnSubscribe(player);
    }

    private static Observable.OnSubscribe newInstance(MediaPlayer player) {
        return new ResourceCompletionOnSubscribe(player);
    }

    @Override
    public void call(Object subscriber) {
        ResourcePlaybackObservables.bindCompletion(player, (Subscriber) subscriber);
    }

}
