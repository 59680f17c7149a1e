/*
 * Shared FileDownloader progress listener that forwards both long values of each onProgress call,
 * in order, to the static postProgress.
 */
package com.dratanex.airoke.capture.milenium;

import com.dratanex.airoke.network.download.FileDownloader;

final class PostProgressCallback implements FileDownloader.DownloadProgressListener {
    private static final PostProgressCallback INSTANCE = new PostProgressCallback();

    private PostProgressCallback() {
    }

    public static FileDownloader.DownloadProgressListener get() {
        return INSTANCE;
    }

    @Override
    public void onProgress(long j, long j2) {
        // The argument order matters: swapping j and j2 would still compile, because both are
        // long.
        MileniumRecordingActivity.postProgress(j, j2);
    }
}
