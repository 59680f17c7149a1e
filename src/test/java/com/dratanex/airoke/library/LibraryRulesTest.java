/*
 * Unit checks on the library models, fed with JSON that uses single quotes, which
 * JsonParser.parseString reads leniently. SongList.fromJson turns each list object into a section
 * whose songs come from the comma-separated data field. attachSongInfos then joins catalog entries
 * to those songs by id. The tests also cover the expiry filter in SongInfo.parseSongInfos and the
 * free-song lookup shared through SongList.getFreeSongIds().
 */
package com.dratanex.airoke.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratanex.airoke.library.model.Song;
import com.dratanex.airoke.library.model.SongInfo;
import com.dratanex.airoke.library.model.SongList;
import com.google.gson.JsonParser;

import java.util.Map;

import org.junit.Test;

/** The rules the library screen rests on: list parsing, song expiry, free songs. */
public class LibraryRulesTest {

    /**
     * sng-101 is in both lists, so one catalog entry gets attached to songs in two sections.
     */
    private static final String LISTS = "[{'id':'1','listName':'new','listVisibleName':'Новинки','data':'sng-101,sng-102'},"
            + "{'id':'2','listName':'free','listVisibleName':'Бесплатно','data':'sng-201,sng-101'}]";

    /**
     * Builds a SongModel by artist reference athr-7. expiry is inserted raw, so callers pass their
     * own quotes, or the bare word null for a JSON null.
     */
    private static String song(String id, String expiry) {
        return "{'_class':'SongModel','id':'" + id + "','title':'T" + id + "','copyrights':'','Artists':['athr-7'],"
                + "'mp3':'http://h/s" + id + ".mp3'" + (expiry == null ? "" : ",'expire_at':" + expiry) + "}";
    }

    @Test
    public void listsBecomeSectionsAndSongsGetTheirInfos() {
        SongList list = SongList.fromJson(JsonParser.parseString(LISTS));
        assertEquals(2, list.getSectionMap().size());
        assertEquals("Новинки", list.getSectionMap().get(0).getVisibleName());
        // Section songs keep the order of the data string, not the order of the ids.
        assertEquals("[sng-201, sng-101]", list.getSectionMap().get(1).getSongs().toString());

        list.attachSongInfos(JsonParser.parseString("[" + song("101", null) + ","
                + "{'_class':'AuthorModel','id':'7','name':'Артист','image_url':null}]"));
        SongInfo info = list.getSectionMap().get(0).getSongs().get(0).getSongInfo();
        assertEquals("sng-101", info.getId());
        assertEquals("Артист", info.getArtistName());
        // The author entry's image_url is null, and the test expects "empty" to come back in its
        // place.
        assertEquals("empty", info.getAuthorImage());
        assertEquals("http://h/s101.mp3", info.getMp3Url());
        // songs the catalog did not describe leave the flat list
        assertEquals("[sng-101, sng-101]", list.getSongs().toString());
    }

    @Test
    public void songsPastTheirExpiryAreLeftOut() {
        Map<String, SongInfo> infos = SongInfo.parseSongInfos(JsonParser.parseString("["
                + song("1", null) + "," + song("2", "'2999-01-01 00:00:00'") + ","
                + song("3", "'2001-01-01 00:00:00'") + "," + song("4", "null") + "," + song("5", "'soon'") + "]"));
        // Kept: 1 (no expiry) and 2 (a future date). Dropped: 3 (a past date), 4 (a JSON null) and
        // 5 (text that is not a date). The map keys are the bare JSON ids, while getId() in the
        // first test returns the same ids with the sng- prefix. Copying the keys into a TreeSet
        // fixes their order for the string compare.
        assertEquals("[1, 2]", new java.util.TreeSet<>(infos.keySet()).toString());
    }

    @Test
    public void songsOfTheFreeListAreFreeUnderTheIdsTheRecordingScreenLooksUp() {
        SongList list = SongList.fromJson(JsonParser.parseString(LISTS));
        list.attachSongInfos(JsonParser.parseString("[" + song("201", null) + "," + song("102", null) + "]"));
        // Section 1 comes from the free list, and its first song is sng-201.
        Song free = list.getSectionMap().get(1).getSongs().get(0);
        assertTrue(free.isFree());
        // sng-102 has catalog info but sits only in the first list, so it is not free.
        assertFalse(list.getSectionMap().get(0).getSongs().get(1).isFree());
        // RecordSelectionActivity checks getFreeSongIds() with SongInfo.getId()
        assertTrue(SongList.getFreeSongIds().containsKey(free.getSongInfo().getId()));
        // The free map gives null, not false, for an id it does not hold.
        assertNull(SongList.getFreeSongIds().get("sng-102"));
    }
}
