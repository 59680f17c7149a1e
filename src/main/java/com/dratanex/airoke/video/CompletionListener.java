/*
 * Turns a MediaPlayer completion callback into Rx events by passing the finished player to
 * PlaybackObservables.emitCompleted, which emits it and then completes the subscriber.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.Subscriber;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * This subscriber gets the finished player followed by onCompleted, and never an error from
     * this listener.
     */
    private final Subscriber subscriber;

    private CompletionListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static MediaPlayer.OnCompletionListener create(Subscriber subscriber) {
        return new CompletionListener(subscriber);
    }

    private static MediaPlayer.OnCompletionListener newInstance(Subscriber subscriber) {
        return new CompletionListener(subscriber);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        PlaybackObservables.emitCompleted(subscriber, mediaPlayer);
    }
}
