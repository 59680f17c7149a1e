/*
 * Identifies a song by id and carries its free flag from the list it came from, plus an optional
 * SongInfo attached later. Equality and hashing use only the id.
 */
package com.dratanex.airoke.library.model;

import java.io.Serializable;

public class Song implements Serializable {
    private String id;

    private SongInfo songInfo;

    /**
     * Assigned from a primitive in the constructor, so it is never null and unboxing in isFree
     * cannot throw.
     */
    private final Boolean free;

    public boolean isFree() {
        return free;
    }

    public Song(String id, boolean isFree) {
        this.id = id;
        this.free = isFree;
    }

    public String getId() {
        return id;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Song song = (Song) o;

        // Compares ids only: the free flag and the SongInfo are ignored, and two songs with null
        // ids are equal.
        return !(id != null ? !id.equals(song.id) : song.id != null);

    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, so equal songs always share a bucket.
        return id != null ? id.hashCode() : 0;
    }
}
