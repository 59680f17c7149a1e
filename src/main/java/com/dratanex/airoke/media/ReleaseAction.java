/*
 * Serves as the unsubscribe action for StartOnSubscribe. When that playback subscription is torn
 * down, it stops the held player and then releases it through StartOnSubscribe.stopAndRelease.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.functions.Action0;

final class ReleaseAction implements Action0 {
    private final MediaPlayer player;

    private ReleaseAction(MediaPlayer player) {
        this.player = player;
    }

    private static Action0 createInternal(MediaPlayer player) {
        return new ReleaseAction(player);
    }

    @Override
    public void call() {
        StartOnSubscribe.stopAndRelease(player);
    }

    public static Action0 create(MediaPlayer player) {
        return createInternal(player);
    }
}
