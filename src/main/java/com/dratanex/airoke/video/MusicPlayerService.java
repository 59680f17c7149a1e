/*
 * Plays one song from a URL in a started service and sends its progress to the rest of the app
 * over EventBus2. onStartCommand reads the URL, the two names and a RecordInfo from the intent
 * extras. It then builds one Rx chain that creates a player, prepares it, passes it through action
 * objects built from this service and those values, and turns it into a stream of playback ticks.
 * The package-level methods here do the player and event work for that chain. They share the
 * player field and the static instance that other code reads through getInstance.
 */
package com.dratanex.airoke.video;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.bus.song.DisconnectedEvent;
import com.dratanex.airoke.bus.song.PlaybackProgressEvent;
import com.dratanex.airoke.bus.song.SongSelectedEvent;
import com.dratanex.airoke.media.MediaPlayers;

import rx.Observable;
import rx.Subscription;

@Deprecated
public class MusicPlayerService extends Service {

    /**
     * Keys of the start intent's extras: a URL string, the song and user names, and a Serializable
     * RecordInfo, all read in onStartCommand.
     */
    public static final String MUSIC_URL_KEY = "music_url_key";
    public static final String SONG_NAME_KEY = "song_name_key";
    public static final String USER_NAME_KEY = "user_name_key";
    public static final String RECORD_INFO_KEY = "record_info_key";

    /**
     * Assigned only in onPrepared, so getInstance returns null until a player has been prepared in
     * this process.
     */
    private static MusicPlayerService instance;
    private MediaPlayer player;
    private Subscription subscription;

    @Nullable
    public static MusicPlayerService getInstance() {
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.log("onStartCommand");
        // A sticky restart after the process was killed brings a null intent and nothing to play.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Bundle extras = intent.getExtras();
        String url = extras.getString(MUSIC_URL_KEY);
        String songName = extras.getString(SONG_NAME_KEY);
        String userName = extras.getString(USER_NAME_KEY);
        RecordInfo recordInfo = (RecordInfo) extras.getSerializable(RECORD_INFO_KEY);
        // When a new song starts while the old chain is still live, that chain is ended and its
        // player dropped before the new chain is built.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            player = null;
        }

        // Steps run in this order because the duration posted for the record is only valid on a
        // prepared player; an error anywhere in the chain stops the service.
        subscription = MediaPlayers.createFromUrl(url, AudioManager.STREAM_MUSIC)
                .flatMap(PreparePlayerMapper.getInstance())
                .doOnNext(PlayerPreparedAction.create(this))
                .doOnNext(PlaybackRecordAction.create(userName, songName, recordInfo))
                .flatMap(PlaybackTicksFunc.getInstance())
                .subscribe(PlaybackStoppedAction.create(this), throwable -> stopSelf());

        // Service's default result asks for a sticky restart, which is how the null intent handled
        // at the top can arrive.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Wraps player preparation as an Observable. The chain in onStartCommand reaches it through
     * PreparePlayerMapper.
     */
    static Observable observePlayer(MediaPlayer player) {
        return MediaPlayers.prepareObservable(player);
    }

    final void onPrepared(MediaPlayer mediaPlayer) {
        DebugLog.log("player service prepared");
        instance = this;
        player = mediaPlayer;
    }

    /**
     * Reads the duration from the player, so this must run after preparation; the event carries it
     * together with the names and the RecordInfo.
     */
    static void postPlaybackRecord(String userName, String songName, RecordInfo recordInfo, MediaPlayer player) {
        EventBus2.INSTANCE.postOnMainThread(new SongSelectedEvent(userName, songName, player.getDuration(), recordInfo));
    }

    static Observable observePlaybackTicks(MediaPlayer player) {
        return MediaPlayers.playWithPositions(player, PlaybackTickListener.getInstance());
    }

    /**
     * The pair must hold two Integers, passed to PlaybackProgressEvent as first, then second;
     * other element types throw ClassCastException.
     */
    static void postPlaybackTick(Pair pair) {
        EventBus2.INSTANCE.postOnMainThread(new PlaybackProgressEvent((Integer) pair.first, (Integer) pair.second));
    }

    final void onPlaybackStopped(Boolean isCompleted) {
        DebugLog.log("player service stopped");
        // player must be non-null here. A released MediaPlayer cannot be reused, which is why the
        // reference is cleared. Ending the chain first lets its unsubscribe action stop and release
        // the player while it is still valid.
        subscription.unsubscribe();
        player.release();
        player = null;
        EventBus2.INSTANCE.postOnMainThread(new DisconnectedEvent());
        stopSelf();
    }

    /**
     * Also reached through stopSelf in onPlaybackStopped, which has already set the field to null,
     * so that player is not released a second time.
     */
    @Override
    public void onDestroy() {
        // Ends the playback chain so that it no longer calls into this service.
        if (subscription != null) subscription.unsubscribe();
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    public void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void startPlayback() {
        if (player != null) {
            player.start();
        }
    }
}
