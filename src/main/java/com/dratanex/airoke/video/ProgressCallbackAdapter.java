/*
 * Bridges FileDownloader progress to a dialog: each report of bytes read and total bytes is
 * forwarded, with the dialog captured at creation, to PlayVideoFragment.updateDownloadProgress.
 */
package com.dratanex.airoke.video;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratanex.airoke.network.download.FileDownloader;

final class ProgressCallbackAdapter implements FileDownloader.DownloadProgressListener {

    private final MaterialDialog dialog;

    private ProgressCallbackAdapter(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public static FileDownloader.DownloadProgressListener create(MaterialDialog dialog) {
        return new ProgressCallbackAdapter(dialog);
    }

    private static FileDownloader.DownloadProgressListener newInstance(MaterialDialog dialog) {
        return new ProgressCallbackAdapter(dialog);
    }

    @Override
    public void onProgress(long bytesRead, long totalBytes) {
        // Both counts pass through as raw longs with no scaling here, so a zero total also reaches
        // the called method unchanged.
        PlayVideoFragment.updateDownloadProgress(dialog, bytesRead, totalBytes);
    }
}
