/*
 * Click listener for a row's go-sing button, holding the adapter and that row's song. A click
 * makes the adapter start RecordSelectionActivity with the song's SongInfo.
 */
package com.dratanex.airoke.library.view;

import android.view.View;

import com.dratanex.airoke.library.model.Song;

final class SongClickListener implements View.OnClickListener {
    private final SongAdapter adapter;
    private final Song song;

    private SongClickListener(SongAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    public static View.OnClickListener create(SongAdapter adapter, Song song) {
        return new SongClickListener(adapter, song);
    }

    private static View.OnClickListener createCopy(SongAdapter adapter, Song song) {
        return new SongClickListener(adapter, song);
    }

    /**
     * The view is passed, but openRecordSelection does not use it.
     */
    public void onClick(View view) {
        this.adapter.openRecordSelection(this.song, view);
    }
}
