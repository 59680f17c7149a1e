package com.dratanex.airoke.search;

import android.media.MediaPlayer;
import android.view.View;

import com.dratanex.airoke.library.view.SongAdapter.SongState;

/**
 * Forwards MediaPlayer's prepared callback to SearchPlayerCallback with the views and SongState
 * captured at creation. Views are passed on in the same first, second, third order that create
 * takes.
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    private final SongState controller;
    private final View thirdView;
    private final View secondView;
    private final View firstView;

    private PlayerPreparedListener(View firstView, View secondView, View thirdView, SongState controller) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.controller = controller;
    }

    public static MediaPlayer.OnPreparedListener create(View firstView, View secondView, View thirdView, SongState controller) {
        return new PlayerPreparedListener(firstView, secondView, thirdView, controller);
    }

    private static MediaPlayer.OnPreparedListener createInternal(View firstView, View secondView, View thirdView, SongState controller) {
        return new PlayerPreparedListener(firstView, secondView, thirdView, controller);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        SearchPlayerCallback.onPrepared(firstView, secondView, thirdView, controller, player);
    }
}
