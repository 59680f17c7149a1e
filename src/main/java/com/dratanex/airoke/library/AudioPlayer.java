/*
 * Deprecated contract for playing a song's mp3 URL and stopping it. Each call receives the related
 * views and the song's SongAdapter.SongState.
 */
package com.dratanex.airoke.library;

import android.view.View;

import com.dratanex.airoke.library.view.SongAdapter;

@Deprecated
public interface AudioPlayer {
    public void playAudio(String mp3Url, View progressView, View btnPlay, View btnStop, SongAdapter.SongState state);
    public void stopAudio(View prepareView, View playView, View stopView, SongAdapter.SongState state);
}
