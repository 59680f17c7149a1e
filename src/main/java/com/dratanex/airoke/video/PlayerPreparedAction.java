package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.functions.Action1;

/**
 * Lets an Rx stream pass a prepared MediaPlayer to MusicPlayerService.onPrepared on the held
 * service.
 */
final class PlayerPreparedAction implements Action1<MediaPlayer> {
    private final MusicPlayerService target;

    private PlayerPreparedAction(MusicPlayerService target) {
        this.target = target;
    }

    public static Action1<MediaPlayer> create(MusicPlayerService target) {
        return new PlayerPreparedAction(target);
    }

    @Override
    public void call(MediaPlayer player) {
        target.onPrepared(player);
    }
}
