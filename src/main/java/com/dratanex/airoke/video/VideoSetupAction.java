package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import com.dratanex.airoke.api.model.RecordInfo;

import rx.functions.Action1;

/**
 * Holds the file path, URL and record so that each emitted player is handed, with them, to
 * MusicPlayerService.postPlaybackRecord.
 */
final class VideoSetupAction implements Action1<MediaPlayer> {
    private final String filePath;
    private final String url;
    private final RecordInfo recordInfo;

    private VideoSetupAction(String filePath, String url, RecordInfo recordInfo) {
        this.filePath = filePath;
        this.url = url;
        this.recordInfo = recordInfo;
    }

    public static Action1<MediaPlayer> create(String filePath, String url, RecordInfo recordInfo) {
        return new VideoSetupAction(filePath, url, recordInfo);
    }

    @Override
    public void call(MediaPlayer mediaPlayer) {
        MusicPlayerService.postPlaybackRecord(this.filePath, this.url, this.recordInfo, mediaPlayer);
    }


}
