/*
 * Shared FileDownloader progress listener that forwards both long values of each onProgress call,
 * in order, to the static noopProgress.
 */
package com.dratanex.airoke.capture.milenium;

import com.dratanex.airoke.network.download.FileDownloader;

final class NoopProgressCallback implements FileDownloader.DownloadProgressListener {
    private static final NoopProgressCallback INSTANCE = new NoopProgressCallback();

    private NoopProgressCallback() {
    }

    public static FileDownloader.DownloadProgressListener get() {
        return INSTANCE;
    }

    @Override
    public void onProgress(long j, long j2) {
        // The argument order matters: swapping j and j2 would still compile, because both are
        // long.
        MileniumRecordingActivity.noopProgress(j, j2);
    }
}
