/*
 * Forwards FileDownloader progress reports, as done and total counts, to the static
 * HotRecordAdapter.updateProgress for the dialog captured at construction.
 */
package com.dratanex.airoke.profile;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratanex.airoke.network.download.FileDownloader;

final class ProfileDownloadProgressListener implements FileDownloader.DownloadProgressListener {
    /**
     * This is the only state; no adapter reference is held, because the progress update is a
     * static call.
     */
    private final MaterialDialog dialog;

    private ProfileDownloadProgressListener(MaterialDialog dialog) {


        this.dialog = dialog;
    }

    public static FileDownloader.DownloadProgressListener newInstance(MaterialDialog dialog) {
        return ProfileDownloadProgressListener.createInstance(dialog);
    }

    private static FileDownloader.DownloadProgressListener createInstance(MaterialDialog dialog) {
        return new ProfileDownloadProgressListener(dialog);
    }

    @Override
    public void onProgress(long done, long total) {
        HotRecordAdapter.updateProgress(dialog, done, total);
    }
}
