package com.dratanex.airoke.search;

import android.media.MediaPlayer;
import android.view.View;

import com.dratanex.airoke.library.view.SongAdapter.SongState;

/**
 * Forwards MediaPlayer's prepared callback to SearchPlayerCallback with the views and SongState
 * captured at creation. Views are passed on in the same progress, stop, play order that create
 * takes.
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    private final SongState playState;
    private final View btnPlay;
    private final View btnStop;
    private final View progress;

    private PlayerPreparedListener(View progress, View btnStop, View btnPlay, SongState playState) {
        this.progress = progress;
        this.btnStop = btnStop;
        this.btnPlay = btnPlay;
        this.playState = playState;
    }

    public static MediaPlayer.OnPreparedListener create(View progress, View btnStop, View btnPlay, SongState playState) {
        return new PlayerPreparedListener(progress, btnStop, btnPlay, playState);
    }

    private static MediaPlayer.OnPreparedListener createInternal(View progress, View btnStop, View btnPlay, SongState playState) {
        return new PlayerPreparedListener(progress, btnStop, btnPlay, playState);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        SearchPlayerCallback.onPrepared(progress, btnStop, btnPlay, playState, player);
    }
}
