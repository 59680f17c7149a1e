/*
 * Serializable holder for one named list of songs built by SongList. toString returns visibleName,
 * so a Section can be shown directly as a label.
 */
package com.dratanex.airoke.library.model;

import java.io.Serializable;
import java.util.List;

public class Section implements Serializable {

    private final List<Song> songs;
    private final String visibleName;
    /**
     * Holds the section's index in the server array, which is also its key in SongList's map.
     */
    private final int id;

    public Section(List<Song> songs, String visibleName, int id) {
        this.songs = songs;
        this.visibleName = visibleName;
        this.id = id;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public String getVisibleName() {
        return visibleName;
    }

    @Override
    public String toString() {
        return  visibleName;
    }
}
