package com.dratanex.airoke.capture.milenium;

import com.dratanex.airoke.components.DownloadProgressDialog;

import rx.functions.Action1;

/**
 * Error counterpart of UploadProgressAction. It passes the Throwable to onUploadError with the same
 * captured progress dialog, so the failure is handled against the dialog of that upload.
 */
final class UploadErrorAction implements Action1 {
    private final MileniumPlayingActivity activity;
    private final DownloadProgressDialog progressDialog;

    private UploadErrorAction(MileniumPlayingActivity mileniumPlayingActivity, DownloadProgressDialog downloadProgressDialog) {
        this.activity = mileniumPlayingActivity;
        this.progressDialog = downloadProgressDialog;
    }

    public static Action1 create(MileniumPlayingActivity mileniumPlayingActivity, DownloadProgressDialog downloadProgressDialog) {
        return new UploadErrorAction(mileniumPlayingActivity, downloadProgressDialog);
    }

    private static Action1 newInstance(MileniumPlayingActivity mileniumPlayingActivity, DownloadProgressDialog downloadProgressDialog) {
        return new UploadErrorAction(mileniumPlayingActivity, downloadProgressDialog);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.activity.onUploadError(this.progressDialog, (Throwable) obj);
    }
}
