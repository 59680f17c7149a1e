/*
 * Static helpers that wrap URL-based MediaPlayer playback in Rx observables: creating a player and
 * setting its data source, asynchronous preparation, completion, and one-second progress ticks.
 * The small OnSubscribe, listener and mapper classes in this package each call back into one
 * method here, so the logic lives in these statics. A player must go through createFromUrl and
 * then observePrepared before observeProgress, because observeProgress starts playback and a
 * MediaPlayer only starts once prepared.
 */
package com.dratanex.airoke.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.util.Pair;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

@Deprecated
public class PlaybackObservables {

    /**
     * Each subscription starts the player again and emits (position, duration) pairs in
     * milliseconds; unsubscribing stops the player.
     */
    public static Observable<Pair<Integer, Integer>> observeProgress(MediaPlayer player) {
        return Observable.create(new PlaybackProgressOnSubscribe(player));
    }

    static void bindCompletion(MediaPlayer player, Subscriber subscriber) {
        player.setOnCompletionListener(CompletionListener.create(subscriber));
    }

    static Observable<MediaPlayer> observeCompletion(MediaPlayer player) {
        return Observable.create(CompletionOnSubscribe.create(player));
    }

    /**
     * The player is emitted exactly once before completion, so this is a single-value stream.
     */
    static void emitCompleted(Subscriber subscriber, MediaPlayer player) {
        subscriber.onNext(player);
        subscriber.onCompleted();
    }

    // Emits (current position, duration) once per second.
    static Observable<Pair<Integer, Integer>> progressTicks(MediaPlayer player) {
        // interval runs on RxJava's computation scheduler by default, so the first pair arrives
        // one second after subscription, not at once.
        return Observable.interval(1L, TimeUnit.SECONDS)
                .map(PositionMapper
                        .create(player));
    }

    /**
     * The tick is ignored; tick 2, about three seconds in, with the player at 3000 ms of a 60000
     * ms clip, gives (3000, 60000).
     */
    static Pair currentProgress(MediaPlayer player, Long second) {
        return Pair.create(player.getCurrentPosition(), player.getDuration());
    }

    public static Observable<MediaPlayer> createFromUrl(String url) {
        return Observable.create(UrlPrepareOnSubscribe.create(url));
    }

    static void prepareFromUrl(String url, Subscriber subscriber) {
        // Created before the try so the catch block can release it.
        final MediaPlayer player = createPlayer();

        try {
            player.setDataSource(url);
            // The emitted player has its data source set but is not yet prepared; observePrepared
            // still has to run.
            subscriber.onNext(player);
            subscriber.onCompleted();
        } catch (IOException e) {
            // On an IOException the new player is released before the error is signalled, so the
            // subscriber never holds a player that failed to load.
            player.release();
            subscriber.onError(e);
        }
    }

    public static MediaPlayer createPlayer() {
        final MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return player;
    }

    public static Observable<MediaPlayer> observePrepared(MediaPlayer player) {
        return Observable.create(PreparedOnSubscribe.create(player));
    }

    static void bindPrepared(MediaPlayer player, Subscriber subscriber) {
        // The listener is attached before prepareAsync so the prepared callback always has a
        // receiver.
        player.setOnPreparedListener(PreparedListener
                        .create(subscriber));
        player.prepareAsync();
    }

    static void emitPrepared(Subscriber subscriber, MediaPlayer player) {
        subscriber.onNext(player);
        subscriber.onCompleted();
    }
}
