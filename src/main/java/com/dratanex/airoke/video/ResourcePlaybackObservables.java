/*
 * Static helpers that wrap a MediaPlayer built from an app resource in Rx observables: creation,
 * asynchronous preparation, completion and one-second progress ticks. The OnSubscribe, listener
 * and mapper classes in this package each delegate to one method here. Creation goes through
 * MediaPlayer.create, which returns an already prepared player, so observeProgress can follow
 * createFromResource directly.
 */
package com.dratanex.airoke.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.util.Pair;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

@Deprecated
public class ResourcePlaybackObservables {

    /**
     * Each subscription starts the player and begins its own tick stream.
     */
    public static Observable<Pair<Integer, Integer>> observeProgress(MediaPlayer player) {
        return Observable.create(ResourceProgressOnSubscribe
                .create(player));
    }

    // Starts playback and reports progress until playback completes.
    static void startWithProgress(MediaPlayer player, Subscriber subscriber) {
        // Unsubscribing only ends the ticks; nothing stops the player, because no stop action is
        // added to the subscriber.
        player.start();

        // Ticks stop when observeCompletion emits, and it emits on playback completion, not on
        // prepare.
        subscriber.add(ResourcePlaybackObservables.progressTicks(player)
                .takeUntil(observeCompletion(player))
                .subscribe(subscriber));
    }

    /**
     * Each subscription to the result replaces the player's completion listener.
     */
    private static Observable<MediaPlayer> observeCompletion(MediaPlayer player) {
        return Observable.create(ResourceCompletionOnSubscribe
                .create(player));
    }

    /**
     * A MediaPlayer keeps a single completion listener, so this overrides any listener set earlier
     * on the player.
     */
    static void bindCompletion(MediaPlayer player, Subscriber subscriber) {
        player.setOnCompletionListener(ResourceCompletionListener
                .create(subscriber));
    }

    /**
     * Inside takeUntil, this first emission is what ends the ticks; the player value itself is
     * discarded there.
     */
    static void emitCompleted(Subscriber subscriber, MediaPlayer player) {
        subscriber.onNext(player);
        subscriber.onCompleted();
    }

    private static Observable<Pair<Integer, Integer>> progressTicks(MediaPlayer player) {
        // The first tick comes one second after subscription on RxJava's default computation
        // scheduler, so player getters are read off the subscribing thread.
        return Observable.interval(1L, TimeUnit.SECONDS)
                .map(ResourcePositionMapper
                        .create(player));
    }

    /**
     * The tick is ignored; at 90500 ms into a 180000 ms track this yields (90500, 180000), both in
     * milliseconds.
     */
    static Pair currentProgress(MediaPlayer player, Long second) {
        return Pair.create(player.getCurrentPosition(), player.getDuration());
    }

    public static Observable<MediaPlayer> createFromResource(Context context, int resId) {
        return Observable.create(ResourceOnSubscribe.create(context, resId));
    }

    static void prepareFromResource(Context context, int resId, Subscriber subscriber) {
        // The player is built synchronously on the subscribing thread, and the subscriber receives
        // it once, then completion.
        final MediaPlayer player = createPlayer(context, resId);
        subscriber.onNext(player);
        subscriber.onCompleted();
    }

    public static MediaPlayer createPlayer(Context context, int resId) {
        // MediaPlayer.create also prepares the player, so it can be started as soon as this
        // returns.
        final MediaPlayer player = MediaPlayer.create(context, resId);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return player;
    }

    public static Observable<MediaPlayer> observePrepared(MediaPlayer player) {
        return Observable.create(ResourcePrepareOnSubscribe
                .create(player));
    }

    static void bindPrepared(final MediaPlayer player, final Subscriber subscriber) {
        // Emits the prepared player once and then completes the subscriber.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                subscriber.onNext(mediaPlayer);
                subscriber.onCompleted();
            }
        });
        // The listener is attached first so the prepared callback always has a receiver.
        player.prepareAsync();
    }
}
