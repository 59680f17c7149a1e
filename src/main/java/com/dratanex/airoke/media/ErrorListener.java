/*
 * Bridges a MediaPlayer error callback into an Rx subscriber. It passes the what and extra codes
 * to MediaPlayers.emitPrepareError, which fails the subscriber and returns true. Returning true
 * tells the player the error was handled, so its completion listener is not called.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.Subscriber;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    private final Subscriber subscriber;

    private ErrorListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    private static MediaPlayer.OnErrorListener createInternal(Subscriber subscriber) {
        return new ErrorListener(subscriber);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return MediaPlayers.emitPrepareError(subscriber, mp, what, extra);
    }

    public static MediaPlayer.OnErrorListener create(Subscriber subscriber) {
        return createInternal(subscriber);
    }
}
