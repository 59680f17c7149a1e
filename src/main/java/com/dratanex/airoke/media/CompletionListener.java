/*
 * Bridges a MediaPlayer completion callback into an Rx subscriber. The listener holds one
 * subscriber, and when playback finishes it hands that subscriber and the player to
 * MediaPlayers.emitCompletion, which emits the player and then completes.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.Subscriber;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final Subscriber subscriber;

    private CompletionListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    private static MediaPlayer.OnCompletionListener createInternal(Subscriber subscriber) {
        return new CompletionListener(subscriber);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MediaPlayers.emitCompletion(subscriber, mp);
    }

    public static MediaPlayer.OnCompletionListener create(Subscriber subscriber) {
        return createInternal(subscriber);
    }
}
