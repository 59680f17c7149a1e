package com.dratanex.airoke.library.view;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Fires once prepareAsync finishes. It captures the row's views and state at play time, so it
 * updates that row even if a later playAudio has replaced the fragment's stored views.
 */
final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    private final View progressView;
    private final View playView;
    private final View stopView;
    private final SongAdapter.SongState state;


    private AudioPreparedListener(View progress, View play, View stop, SongAdapter.SongState state) {
        this.progressView = progress;
        this.playView = play;
        this.stopView = stop;
        this.state = state;
    }

    public static MediaPlayer.OnPreparedListener create(View progress, View play, View stop, SongAdapter.SongState state) {
        return new AudioPreparedListener(progress, play, stop, state);
    }

    private static MediaPlayer.OnPreparedListener createCopy(View progress, View play, View stop, SongAdapter.SongState state) {
        return new AudioPreparedListener(progress, play, stop, state);
    }

    public void onPrepared(MediaPlayer player) {
        LibraryFragment.onAudioPrepared(this.progressView, this.playView, this.stopView, this.state, player);
    }
}
