/*
 * Backs PlaybackObservables.observeCompletion: each subscription installs a completion listener on
 * the stored player, so the subscriber later receives that player once and then completion.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.Observable;
import rx.Subscriber;

final class CompletionOnSubscribe implements Observable.OnSubscribe {

    private final MediaPlayer player;

    private CompletionOnSubscribe(MediaPlayer player) {
        this.player = player;
    }

    public static Observable.OnSubscribe create(MediaPlayer player) {
        return new CompletionOnSubscribe(player);
    }

    private static Observable.OnSubscribe newInstance(MediaPlayer player) {
        return new CompletionOnSubscribe(player);
    }

    @Override
    public void call(Object subscriber) {
        // A MediaPlayer holds one completion listener, so a second subscription replaces the first
        // and only the newest subscriber is told.
        PlaybackObservables.bindCompletion(player, (Subscriber) subscriber);
    }
}
