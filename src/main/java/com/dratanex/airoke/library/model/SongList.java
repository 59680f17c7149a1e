/*
 * Builds sections from a server array of comma-separated song-id lists, then joins song details
 * from a second reply. fromJson parses the sections into a TreeMap keyed by array index. getSongs
 * lazily flattens the sections in index order and caches the result. attachSongInfos must come
 * after construction: it sets each Song's SongInfo and drops songs without one from the cached
 * flat list, while their sections still hold them. freeSongIds is static, so it collects free ids
 * across every parsed list.
 */
package com.dratanex.airoke.library.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SongList implements Serializable {

    /**
     * TreeMap keeps sections in index order, which getSongs relies on when flattening.
     */
    private Map<Integer, Section> sectionMap;

    /**
     * Shared by all instances and never cleared here, so ids marked free by any earlier parse stay
     * marked.
     */
    private static Map<String, Boolean> freeSongIds = new HashMap<>();

    public static SongList fromJson(JsonElement jsonElement) {
        return new SongList(jsonElement);
    }

    private SongList(JsonElement songIdsJson) {
        parseSections(songIdsJson);
    }

    private void parseSections(JsonElement fromServer) {

        sectionMap = new TreeMap<>();

        for (int i = 0; i < fromServer.getAsJsonArray().size(); i++) {
            JsonElement jsonElement = fromServer.getAsJsonArray().get(i);
            JsonObject ob = jsonElement.getAsJsonObject();

            String songsIdsRaw = ob.get("data").getAsString();
            String sectionName = ob.get("listVisibleName").getAsString();
            String sectionNameInternal = ob.get("listName").getAsString();
            ob.get("id").getAsString();

            // "a,b" gives two songs, and an empty data string gives one song with an empty id.
            String[] songIds = songsIdsRaw.split(",");

            List<Song> songs = new ArrayList<>();
            for (String songId : songIds) {
                // Songs from the "free" list are marked as free
                boolean isFree = sectionNameInternal.equals("free");
                songs.add(new Song(songId, isFree));
                if (isFree) {
                    freeSongIds.put(songId, true);
                }
            }
            // The section's id is its position i, matching its map key.
            Section section = new Section(songs, sectionName, i);
            sectionMap.put(i, section);
        }
    }

    /**
     * Null until the first getSongs call; attachSongInfos calls getSongs before it reads this
     * field, so the field is set by then.
     */
    private List<Song> allSongs;

    public SongList attachSongInfos(JsonElement songInfosJson) {
        Map<String, SongInfo> songInfos = SongInfo.parseSongInfos(songInfosJson);
        for (Song song : getSongs()) {
            // Looks up by raw id, so a song id "x-42" finds the info stored under "42"; a song
            // absent from the reply gets null.
            song.setSongInfo(songInfos.get(SongInfo.extractRawId(song.getId())));
        }

        // Iterates a copy so that removal does not throw ConcurrentModificationException; remove
        // matches by Song.equals, that is by id.
        for (Song song : new ArrayList<>(allSongs)) {
            if (song.getSongInfo() == null) {
                allSongs.remove(song);
            } else {
                song.getSongInfo().setId(song.getSongInfo().getId());
                // Songs that share a raw id share one SongInfo, so if that id appears in both free
                // and other lists, the last song in flat order sets the flag.
                song.getSongInfo().setFree(song.isFree());
            }
        }

        return this;
    }

    public Map<Integer, Section> getSectionMap() {
        return sectionMap;
    }

    public List<Song> getSongs() {

        // Built once; sections changed later are not reflected, and this same list is the one
        // attachSongInfos prunes.
        if (allSongs == null) {
            List<Song> songs = new ArrayList<>();

            for (Map.Entry<Integer, Section> entry : sectionMap.entrySet()) {
                songs.addAll(entry.getValue().getSongs());
            }

            allSongs = songs;
        }
        return allSongs;
    }

    /**
     * Returns the live static map, not a copy.
     */
    public static Map<String, Boolean> getFreeSongIds() {
        return freeSongIds;
    }
}
