/*
 * Serves as the unsubscribe action for SyncStartOnSubscribe. When the position-reporting playback
 * subscription is torn down, it stops and then releases the held player through
 * SyncStartOnSubscribe.stopAndRelease.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.functions.Action0;

final class ReleaseSyncAction implements Action0 {
    private final MediaPlayer player;

    private ReleaseSyncAction(MediaPlayer player) {
        this.player = player;
    }

    private static Action0 createInternal(MediaPlayer player) {
        return new ReleaseSyncAction(player);
    }

    @Override
    public void call() {
        SyncStartOnSubscribe.stopAndRelease(player);
    }

    public static Action0 create(MediaPlayer player) {
        return createInternal(player);
    }
}
