/*
 * Completion adapter for resource-based playback: when a MediaPlayer reaches its end, the player
 * goes to ResourcePlaybackObservables.emitCompleted, which emits it once and completes the
 * subscriber, ending any takeUntil-guarded tick stream.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.Subscriber;

final class ResourceCompletionListener implements MediaPlayer.OnCompletionListener {

    private final Subscriber subscriber;

    private ResourceCompletionListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static MediaPlayer.OnCompletionListener create(Subscriber subscriber) {
        return new ResourceCompletionListener(subscriber);
    }

    private static MediaPlayer.OnCompletionListener newInstance(Subscriber subscriber) {
        return new ResourceCompletionListener(subscriber);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ResourcePlaybackObservables.emitCompleted(subscriber, mediaPlayer);
    }

}
