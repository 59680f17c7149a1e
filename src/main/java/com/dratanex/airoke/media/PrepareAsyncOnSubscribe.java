/*
 * Defers asynchronous preparation of one MediaPlayer until subscription. On call,
 * MediaPlayers.prepareAsync installs the prepared and error listeners and starts preparing, and
 * the subscriber later receives the player or an error from those listeners.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.Observable;
import rx.Subscriber;

final class PrepareAsyncOnSubscribe implements Observable.OnSubscribe<MediaPlayer> {
    private final MediaPlayer player;

    private PrepareAsyncOnSubscribe(MediaPlayer player) {
        this.player = player;
    }

    private static Observable.OnSubscribe<MediaPlayer> createInternal(MediaPlayer player) {
        return new PrepareAsyncOnSubscribe(player);
    }

    @Override
    public void call(Subscriber<? super MediaPlayer> subscriber) {
        MediaPlayers.prepareAsync(player, subscriber);
    }

    public static Observable.OnSubscribe<MediaPlayer> create(MediaPlayer player) {
        return createInternal(player);
    }
}
