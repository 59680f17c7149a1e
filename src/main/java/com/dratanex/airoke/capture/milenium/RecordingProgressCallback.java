package com.dratanex.airoke.capture.milenium;

import com.dratanex.airoke.network.download.FileDownloader;

/**
 * Shared listener that forwards both progress counts to noopProgress, in the order they were
 * received.
 */
final class RecordingProgressCallback implements FileDownloader.DownloadProgressListener {
    private static final RecordingProgressCallback INSTANCE = new RecordingProgressCallback();

    private RecordingProgressCallback() {
    }

    public static FileDownloader.DownloadProgressListener get() {
        return INSTANCE;
    }

    @Override
    public void onProgress(long j, long j2) {
        MileniumRecordingActivity.noopProgress(j, j2);
    }
}
