package com.dratanex.airoke.library;

import android.view.View;

import com.dratanex.airoke.library.view.SongAdapter;

/**
 * Implementors get the row's views and update them for the given song state.
 */
@Deprecated
public interface ItemClickCallback {
    public void updateButtons(View playButton, View recordButton, View progressBar, SongAdapter.SongState state);
    public void playSong(String songId, View playSongButton, View recordButton, View progressBar, SongAdapter.SongState state);
}
