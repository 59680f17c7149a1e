package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import com.dratanex.airoke.api.model.RecordInfo;

import rx.functions.Action1;

/**
 * Holds the user name, song name and record so that each emitted player is handed, with them, to
 * MusicPlayerService.postPlaybackRecord.
 */
final class PlaybackRecordAction implements Action1<MediaPlayer> {
    private final String userName;
    private final String songName;
    private final RecordInfo recordInfo;

    private PlaybackRecordAction(String userName, String songName, RecordInfo recordInfo) {
        this.userName = userName;
        this.songName = songName;
        this.recordInfo = recordInfo;
    }

    public static Action1<MediaPlayer> create(String userName, String songName, RecordInfo recordInfo) {
        return new PlaybackRecordAction(userName, songName, recordInfo);
    }

    @Override
    public void call(MediaPlayer mediaPlayer) {
        MusicPlayerService.postPlaybackRecord(this.userName, this.songName, this.recordInfo, mediaPlayer);
    }


}
