/*
 * Backs ResourcePlaybackObservables.observeProgress: each subscription starts the stored player
 * and feeds the subscriber (position, duration) pairs every second until playback completes.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.Observable;
import rx.Subscriber;

final class ResourceProgressOnSubscribe implements Observable.OnSubscribe {

    private final MediaPlayer player;

    private ResourceProgressOnSubscribe(MediaPlayer player) {
        this.player = player;
    }

    public static Observable.OnSubscribe create(MediaPlayer player) {
        return new ResourceProgressOnSubscribe(player);
    }

    private static Observable.OnSubscribe newInstance(MediaPlayer player) {
        return new ResourceProgressOnSubscribe(player);
    }

    @Override
    public void call(Object subscriber) {
        // The player must already be prepared, because startWithProgress calls start at once.
        ResourcePlaybackObservables.startWithProgress(player, (Subscriber) subscriber);
    }

}
