/*
 * Model for one song's display data, plus static parsers that turn server JSON into maps.
 * parseSongInfos reads a mixed array of SongModel and AuthorModel objects and keeps unexpired
 * songs keyed by raw id. It then fills each song's artist name and image from the authors and
 * prefixes the song's id with "sng-". parseRecordCounts maps recordSongMinus values to integer
 * counts. extractRawId keeps the part after the last hyphen and is shared with SongList, so that
 * prefixed ids match map keys.
 */
package com.dratanex.airoke.library.model;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SongInfo implements Serializable {
    private String id;
    private String authorImage;
    private String artistId;
    private String artistName;
    private String title;
    private String copyrights;
    /**
     * Boxed so that it can stay null until setFree; isFree reads null as false.
     */
    private Boolean free;
    private String mp3Url;

    @Deprecated
    public boolean isFree() {
        return free != null && free;
    }

    public void setFree(boolean isFree) {

        this.free = isFree;
    }

    public SongInfo() {}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCopyrights() {
        return copyrights;
    }

    public void setCopyrights(String copyrights) {
        this.copyrights = copyrights;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(String authorImage) {
        this.authorImage = authorImage;
    }

    /**
     * The song's preview mp3 (the SongModel's "mp3"), or null when the reply has none.
     */
    public String getMp3Url() {
        return mp3Url;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    @Deprecated
    public static SongInfo fromJsonFirst(JsonElement element) {
        // Reads only the first array element's title; an empty array throws
        // IndexOutOfBoundsException, and a missing title throws NullPointerException.
        JsonObject ob = element.getAsJsonArray().get(0).getAsJsonObject();
        SongInfo songInfo = new SongInfo();
        songInfo.setTitle(ob.get("title").getAsString());
        return songInfo;
    }

    public static Map<String, SongInfo> parseSongInfos(final JsonElement songInfosJson) {
        // One formatter and one instant per call, so every expiry in a reply is compared with the
        // same now, parsed in the device's default time zone.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        final Date now = new Date();

        // Authors may come before or after their songs in the array, so names and images are
        // collected here and joined to the songs only after the whole array is read.
        final Map<String, SongInfo> songs = new HashMap<>();
        final Map<String, String> artistsNames = new HashMap<>();
        final Map<String, String> artistsImages = new HashMap<>();

        for (JsonElement el : songInfosJson.getAsJsonArray()) {
            JsonObject ob = el.getAsJsonObject();
            // Elements without _class are skipped, and so are elements whose _class is neither
            // SongModel nor AuthorModel, since they match no branch.
            if (!ob.has("_class")) {
                continue;
            }
            if (ob.get("_class").getAsString().equals("SongModel")) {
                // Songs with a null, unparsable or past expiry date are skipped
                if (ob.has("expire_at")) {
                    Date expiredAt = null;
                    try {
                        final JsonElement expiredRaw = ob.get("expire_at");
                        // A JSON null expiry drops the song, but a song with no expire_at key at
                        // all is kept.
                        if (!expiredRaw.isJsonNull()) {
                            final String dateStr = expiredRaw.getAsString();
                            expiredAt = dateFormatter.parse(dateStr);
                        } else {
                            continue;
                        }
                    } catch (ParseException e) {
                        // An unparsable expiry is only logged, and the song is dropped.
                        e.printStackTrace();
                        continue;
                    }

                    // before is strict, so an expiry equal to now keeps the song.
                    if (expiredAt.before(now)) {
                        continue;
                    }

                }

                SongInfo songInfo = new SongInfo();
                songInfo.setTitle(ob.get("title").getAsString());
                songInfo.setId(ob.get("id").getAsString());
                songInfo.setCopyrights(ob.get("copyrights").getAsString());
                // mp3 is optional, so mp3Url stays null when the key is absent.
                if (ob.has("mp3")) songInfo.mp3Url = ob.get("mp3").getAsString();
                // Artists must be present; only its first entry is used, reduced to its raw id,
                // for example "abc-42" becomes "42". An empty array leaves artistId null.
                JsonArray artistsArray = ob.get("Artists").getAsJsonArray();
                if (artistsArray.size() > 0) {
                    String artistIdWithAthr = artistsArray.get(0).getAsString();
                    songInfo.setArtistId(extractRawId(artistIdWithAthr));
                }
                // The key is the raw id, without any prefix; a repeated id replaces the earlier
                // song.
                songs.put(songInfo.getId(), songInfo);

            } else if (ob.get("_class").getAsString().equals("AuthorModel")) {
                final String artistName = ob.get("name").getAsString();
                final String artistId = ob.get("id").getAsString();

                // The image_url key must exist, or isJsonNull throws NullPointerException; a JSON
                // null is stored as the literal "empty".
                JsonElement artistImgJson = ob.get("image_url");
                final String artistImage;
                artistImage = artistImgJson.isJsonNull() ? "empty" : artistImgJson.getAsString();


                // A repeated author id keeps the last name and image.
                artistsNames.put(artistId, artistName);
                artistsImages.put(artistId, artistImage);
            }
        }

        // Second pass: a song whose artistId is null, or whose author is not in the reply, gets
        // null for both name and image.
        for (Map.Entry<String, SongInfo> idSongInfoEntry : songs.entrySet()) {

            final String key = idSongInfoEntry.getKey();
            final SongInfo songInfo_ = idSongInfoEntry.getValue();
            final String artistId = songInfo_.getArtistId();

            songInfo_.setAuthorImage(artistsImages.get(artistId));
            songInfo_.setArtistName(artistsNames.get(artistId));
            // Only the SongInfo's id gets the prefix; the map key stays raw. For example, key "42"
            // maps to an info with id "sng-42", so SongList can still look it up by raw id.
            songInfo_.setId("sng-" + songInfo_.getId());
        }

        return songs;
    }

    public static Map<String, Integer> parseRecordCounts(final JsonElement recordCountsJson) {
        Log.d("caraoke", "mappedByIdRecordsCountFromJsonArray");
        final Map<String, Integer> counts = new HashMap<>();

        final JsonArray jsonElements = recordCountsJson.getAsJsonArray();
        for (JsonElement el : jsonElements) {
            JsonObject ob = el.getAsJsonObject();
            // count is read as a string and parsed, so a non-integer value throws
            // NumberFormatException; a repeated recordSongMinus keeps the last count.
            counts.put(ob.get("recordSongMinus").getAsString(), Integer.parseInt(ob.get("count").getAsString()));
        }
        Log.d("caraoke", "mappedByIdRecordsCountFromJsonArray done");
        return counts;
    }

    /**
     * lastIndexOf gives -1 when there is no hyphen, so the whole string is returned. "a-b-7" gives
     * "7", and a trailing hyphen gives "".
     */
    static String extractRawId(String src) {
        return src.substring(src.lastIndexOf("-") + 1);
    }

    @Override
    public String toString() {
        // Leaves out free and mp3Url.
        return "SongInfo{" +
                "title='" + title + '\'' +
                ", id='" + id + '\'' +
                ", authorImage='" + authorImage + '\'' +
                ", artistId='" + artistId + '\'' +
                ", artistName='" + artistName + '\'' +
                ", copyrights='" + copyrights + '\'' +
                '}';
    }
}
