/*
 * Forwards the MediaPlayer prepared callback to an Rx subscriber. When preparation finishes,
 * MediaPlayers.emitPrepared emits the ready player once and completes, which ends the stream built
 * by prepareObservable.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.Subscriber;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final Subscriber subscriber;

    private PreparedListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    private static MediaPlayer.OnPreparedListener createInternal(Subscriber subscriber) {
        return new PreparedListener(subscriber);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MediaPlayers.emitPrepared(subscriber, mp);
    }

    public static MediaPlayer.OnPreparedListener create(Subscriber subscriber) {
        return createInternal(subscriber);
    }
}
