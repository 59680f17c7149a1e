package com.dratanex.airoke.video;

import android.media.MediaPlayer;
import android.support.v4.util.Pair;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

final class PlaybackProgressOnSubscribe implements Observable.OnSubscribe {
    
    private final MediaPlayer player;
    
    PlaybackProgressOnSubscribe(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void call(Object subscriber) {
        startWithProgress((Subscriber) subscriber);
    }

    // Starts playback and reports progress until playback completes; unsubscribing stops the player.
    public void startWithProgress(Subscriber<? super Pair<Integer, Integer>> subscriber) {
        // Registered before start, so unsubscribing at any point stops the player.
        subscriber.add(Subscriptions
                .create(StopPlayerAction
                        .create(player)));
        player.start();
        // Ticks end when observeCompletion emits on playback completion, which also completes the
        // subscriber.
        subscriber.add(PlaybackObservables
                .progressTicks(player)
                .takeUntil(PlaybackObservables
                        .observeCompletion(player))
                .subscribe(subscriber));
    }

    /**
     * After stop, the player must be prepared again before start works.
     */
    static void stopPlayer(MediaPlayer player) {
        player.stop();
    }
}
