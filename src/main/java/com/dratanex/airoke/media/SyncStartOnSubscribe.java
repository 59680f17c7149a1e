/*
 * Starts a prepared player on subscription, reports its position to a listener once per second
 * until playback completes, and then emits a single true. Each tick's (position, duration) pair
 * goes to TickAction, which calls notifyPosition on the listener. ignoreElements then drops the
 * pairs, so only the final true reaches the subscriber.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;
import android.support.v4.util.Pair;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

final class SyncStartOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final MediaPlayer player;
    final MediaPlayers.PositionListener callback;

    SyncStartOnSubscribe(MediaPlayer player, MediaPlayers.PositionListener callback) {
        this.player = player;
        this.callback = callback;
    }

    public void subscribeSync(Subscriber<? super Boolean> subscriber) {
        player.start();
        Log.d("caraoke", "Sync: start music");
        // Added right after start, so unsubscribing at any later point stops and releases the
        // player.
        subscriber.add(Subscriptions.create(ReleaseSyncAction.create(player)));
        subscriber.add(MediaPlayers.positionTicks(player)
                .takeUntil(MediaPlayers.completionObservable(player))
                .doOnNext(TickAction.create(callback))
                .ignoreElements()
                .cast(Boolean.class)
                .concatWith(Observable.just(true))
                .subscribe(subscriber));
    }

    static void stopAndRelease(MediaPlayer player) {
        player.stop();
        player.release();
    }

    /**
     * Runs on whatever thread delivers the tick, which by default is RxJava's computation
     * scheduler rather than the main thread.
     */
    static void notifyPosition(MediaPlayers.PositionListener listener, Pair tick) {
        listener.onPosition(tick);
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        subscribeSync(subscriber);
    }
}
