/*
 * MediaPlayer prepared callback that captures one row's progress, stop and play views and its
 * SongState. When the player is ready, it passes them with that player to
 * LibraryFragment.onAudioPrepared, which swaps the buttons and starts playback.
 */
package com.dratanex.airoke.library.view;

import android.media.MediaPlayer;
import android.view.View;

final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    private final View progressView;
    private final View stopView;
    private final View playView;
    private final SongAdapter.SongState state;


    private AudioPreparedListener(View progress, View stop, View play, SongAdapter.SongState state) {
        this.progressView = progress;
        this.stopView = stop;
        this.playView = play;
        this.state = state;
    }

    /**
     * The argument order here is progress, stop, play, and playAudio passes btnStop before btnPlay
     * to match it.
     */
    public static MediaPlayer.OnPreparedListener create(View progress, View stop, View play, SongAdapter.SongState state) {
        return new AudioPreparedListener(progress, stop, play, state);
    }

    private static MediaPlayer.OnPreparedListener createCopy(View progress, View stop, View play, SongAdapter.SongState state) {
        return new AudioPreparedListener(progress, stop, play, state);
    }

    public void onPrepared(MediaPlayer player) {
        LibraryFragment.onAudioPrepared(this.progressView, this.stopView, this.playView, this.state, player);
    }
}
