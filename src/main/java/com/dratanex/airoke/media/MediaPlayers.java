/*
 * Wraps MediaPlayer and its callbacks as lazy RxJava observables. Each public factory wraps a
 * small OnSubscribe class from this package, and that class calls back into the static helpers
 * here once subscribed. A usual path is createFromUrl, then prepareObservable, then one of the
 * play methods, and each subscription repeats the work.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;
import android.support.v4.util.Pair;

import com.dratanex.airoke.DebugLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class MediaPlayers {

    public interface PositionListener {
        void onPosition(Pair<Integer, Integer> position);
    }

    public static Observable<MediaPlayer> createFromUrl(String url, Integer streamType) {
        return Observable.create(SetDataSourceOnSubscribe.create(streamType, url));
    }

    /**
     * Emits the new player only if the data source is accepted. On IOException the player is
     * released before onError, so the failed subscription leaves no player open.
     */
    static void setDataSource(Integer streamType, String url, Subscriber subscriber) {
        MediaPlayer player = createPlayer(streamType);
        try {
            player.setDataSource(url);
            subscriber.onNext(player);
            subscriber.onCompleted();
        } catch (IOException e) {
            player.release();
            subscriber.onError(e);
        }
    }

    public static Observable<MediaPlayer> createFromUrlDefault(String url) {
        return createFromUrl(url, null);
    }

    private static MediaPlayer createPlayer(Integer streamType) {
        MediaPlayer player = new MediaPlayer();
        if (streamType != null) {
            player.setAudioStreamType(streamType);
        }
        return player;
    }

    public static Observable<MediaPlayer> prepareObservable(MediaPlayer mp) {
        return Observable.create(PrepareAsyncOnSubscribe.create(mp));
    }

    /**
     * The listeners are set before prepareAsync so that neither callback can be missed. They
     * replace any earlier listeners and share this subscriber, which ends with either the player
     * or an error.
     */
    static void prepareAsync(MediaPlayer player, Subscriber subscriber) {
        player.setOnPreparedListener(PreparedListener.create(subscriber));
        player.setOnErrorListener(ErrorListener.create(subscriber));
        player.prepareAsync();
        DebugLog.log("mp.prepareAsync(); called");
    }

    static void emitPrepared(Subscriber subscriber, MediaPlayer mp) {
        subscriber.onNext(mp);
        subscriber.onCompleted();
    }

    static boolean emitPrepareError(Subscriber subscriber, MediaPlayer mp, int what, int extra) {
        // With what 1 and extra 2, the message reads "Media player prepare error. What: 1 Extra:
        // 2".
        subscriber.onError(new RuntimeException(
                "Media player prepare error. What: " + what + " Extra: " + extra));
        return true;
    }

    public static Observable<Boolean> playWithPositions(MediaPlayer mp, PositionListener callback) {
        return Observable.create(new SyncStartOnSubscribe(mp, callback));
    }

    public static Observable<Boolean> playWithoutPositions(MediaPlayer mp) {
        return Observable.create(new StartOnSubscribe(mp));
    }

    public static Observable<Boolean> stopPlayer(MediaPlayer mp) {
        return Observable.create(StopOnSubscribe.create(mp));
    }

    static void stopPlayerNow(MediaPlayer player, Subscriber subscriber) {
        player.stop();
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

    static void setCompletionListener(MediaPlayer player, Subscriber subscriber) {
        // Replaces any earlier completion listener, so only the latest subscriber to
        // completionObservable learns of completion.
        player.setOnCompletionListener(CompletionListener.create(subscriber));
    }

    static Observable<MediaPlayer> completionObservable(MediaPlayer player) {
        return Observable.create(SetCompletionOnSubscribe.create(player));
    }

    static void emitCompletion(Subscriber subscriber, MediaPlayer mp) {
        subscriber.onNext(mp);
        subscriber.onCompleted();
    }

    // Emits (current position, duration) once per second.
    static Observable<Pair<Integer, Integer>> positionTicks(MediaPlayer mp) {
        // Observable.interval runs on RxJava's computation scheduler by default, so the player is
        // queried off the main thread. The first pair arrives after one second.
        return Observable
                .interval(1L, TimeUnit.SECONDS)
                .map(PositionFunc.create(mp));
    }

    static Pair toPosition(MediaPlayer player, Long tick) {
        // The tick count is unused, and both values are read live in milliseconds. For example, 30
        // s into a 3-minute track gives (30000, 180000).
        return Pair.create(player.getCurrentPosition(), player.getDuration());
    }
}
