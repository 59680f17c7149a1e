/*
 * Turns a MediaPlayer prepared callback into Rx events by handing the ready player to
 * PlaybackObservables.emitPrepared, which emits it and completes the subscriber.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.Subscriber;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Stays referenced by the player through this listener even after preparation has finished.
     */
    private final Subscriber subscriber;

    private PreparedListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static MediaPlayer.OnPreparedListener create(Subscriber subscriber) {
        return new PreparedListener(subscriber);
    }

    private static MediaPlayer.OnPreparedListener newInstance(Subscriber subscriber) {
        return new PreparedListener(subscriber);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        PlaybackObservables.emitPrepared(subscriber, mediaPlayer);
    }
}
