/*
 * Turns playback completion of one player into an observable. Subscribing installs a
 * CompletionListener through MediaPlayers.setCompletionListener, and when the track ends the
 * subscriber receives the player and completes. Both start classes use it as the takeUntil trigger
 * that stops position ticks.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.Observable;
import rx.Subscriber;

final class SetCompletionOnSubscribe implements Observable.OnSubscribe<MediaPlayer> {
    private final MediaPlayer player;

    private SetCompletionOnSubscribe(MediaPlayer player) {
        this.player = player;
    }

    private static Observable.OnSubscribe<MediaPlayer> createInternal(MediaPlayer player) {
        return new SetCompletionOnSubscribe(player);
    }

    @Override
    public void call(Subscriber<? super MediaPlayer> subscriber) {
        MediaPlayers.setCompletionListener(player, subscriber);
    }

    public static Observable.OnSubscribe<MediaPlayer> create(MediaPlayer player) {
        return createInternal(player);
    }
}
