/*
 * Plays a song preview from a URL for one list row at a time, keeping the player, that row's views
 * and its SongState in the owning SearchFragment's fields. playAudio stops any earlier preview,
 * records the new row and prepares a new player asynchronously; onPrepared swaps the row to its
 * stop button and starts playback. stopAudio resets the recorded row and releases the player.
 */
package com.dratanex.airoke.search;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.dratanex.airoke.library.AudioPlayer;
import com.dratanex.airoke.library.view.SongAdapter;

import java.io.IOException;

class SearchPlayerCallback implements AudioPlayer {

    final SearchFragment fragment;

    SearchPlayerCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void playAudio(String resourceUrl, View progress, View btnPlay, View btnStop, SongAdapter.SongState playState) {
        // A preview still playing or preparing on another row is stopped and released first.
        if (fragment.mediaPlayer != null) stopAudio(fragment.progressView, fragment.btnPlay, fragment.btnStop, fragment.playingState);
        fragment.playingState = playState;
        // The views are stored so stopAudio can reset the row that is playing.
        fragment.progressView = progress;
        fragment.btnStop = btnStop;
        fragment.btnPlay = btnPlay;

        // A new player is made for each preview; the stream type is set before the player is
        // prepared.
        fragment.mediaPlayer = new MediaPlayer();
        fragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            fragment.mediaPlayer.setDataSource(resourceUrl);
            fragment.mediaPlayer.prepareAsync();
            playState.setState(SongAdapter.PlaybackState.PREPARING);
            Log.d("caraoke", "preparing audio audio started");
        } catch (IOException e) {
            e.printStackTrace();
            fragment.mediaPlayer.release();
        }
        fragment.mediaPlayer.setOnPreparedListener(PlayerPreparedListener.create(progress, btnStop, btnPlay, playState));
    }

    static void onPrepared(View progress, View btnStop, View btnPlay, SongAdapter.SongState playState, MediaPlayer mp) {
        // The row is marked PLAYING, and shows stop instead of play, before start, so the row
        // matches playback as soon as audio begins.
        progress.setVisibility(View.INVISIBLE);
        btnStop.setVisibility(View.VISIBLE);
        btnPlay.setVisibility(View.INVISIBLE);
        playState.setState(SongAdapter.PlaybackState.PLAYING);
        mp.start();
        Log.d("caraoke", "playing audio started");
    }


    @Override
    public void stopAudio(final View progress, View btnPlay, View btnStop, SongAdapter.SongState state) {
        // The views reset here are the ones playAudio stored, not the arguments; from the
        // arguments only btnStop and state are used, in the finally block.
        if (fragment.progressView != null) {
            fragment.progressView.setVisibility(View.INVISIBLE);
        }
        if (fragment.btnPlay != null) {
            fragment.btnPlay.setVisibility(View.VISIBLE);
        }
        if (fragment.btnStop != null) {
            fragment.btnStop.setVisibility(View.INVISIBLE);
        }

        if (fragment.mediaPlayer != null) {
            try {
                fragment.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.d("caraoke", "Media player: " + e.getMessage());
            } finally {
                // release runs in finally so the player is freed even when stop throws.
                fragment.mediaPlayer.release();
                state.setState(SongAdapter.PlaybackState.NOTHING);
                btnStop.setVisibility(View.INVISIBLE);
                Log.d("caraoke", "playing audio released");
            }
        }
    }
}
