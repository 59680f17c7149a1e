/*
 * Player event announcing a selected song. It carries the user name, song name, an int duration
 * and the RecordInfo it came from. All four are fixed in the constructor and read through getters.
 */
package com.dratanex.airoke.bus.song;

import com.dratanex.airoke.api.model.RecordInfo;

public class SongSelectedEvent extends PlayerEvent {
    private final String userName;
    private final String songName;
    private final int duration;
    private final RecordInfo recordInfo;

    public SongSelectedEvent(String user, String song, int duration, RecordInfo info) {
        userName = user;
        songName = song;
        this.duration = duration;
        this.recordInfo = info;
    }

    public String getUserName() {
        return userName;
    }

    public String getSongName() {
        return songName;
    }

    public int getDuration() {
        return duration;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }
}
