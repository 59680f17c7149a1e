/*
 * Rx Action0 that stops one MediaPlayer; wrapped in a Subscription, it runs when a progress
 * subscriber unsubscribes, so playback lasts only as long as the subscription.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.functions.Action0;

final class StopPlayerAction implements Action0 {

    private final MediaPlayer player;

    private StopPlayerAction(MediaPlayer player) {
        this.player = player;
    }

    public static Action0 create(MediaPlayer player) {
        return new StopPlayerAction(player);
    }

    private static Action0 newInstance(MediaPlayer player) {
        return new StopPlayerAction(player);
    }

    @Override
    public void call() {
        // This calls stop, not release, so the player can be prepared again afterwards.
        PlaybackProgressOnSubscribe.stopPlayer(player);
    }

}
