/*
 * Starts a prepared player on subscription and emits a single true when playback finishes. The
 * position ticks serve only as a timer until the completion observable fires. ignoreElements drops
 * their values, so the stream emits nothing until concatWith appends true.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

final class StartOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final MediaPlayer player;

    StartOnSubscribe(MediaPlayer player) {
        this.player = player;
    }

    public void subscribeAsync(Subscriber<? super Boolean> subscriber) {
        // Registered before start, so unsubscribing at any point stops and releases the player.
        subscriber.add(Subscriptions.create(ReleaseAction.create(player)));
        player.start();
        subscriber.add(MediaPlayers.positionTicks(player)
                .takeUntil(MediaPlayers.completionObservable(player))
                .ignoreElements()
                .cast(Boolean.class)
                .concatWith(Observable.just(true))
                .subscribe(subscriber));
    }

    static void stopAndRelease(MediaPlayer player) {
        player.stop();
        player.release();
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        subscribeAsync(subscriber);
    }
}
