/*
 * Passes each emitted String to onUploadProgress on the captured activity, along with the
 * DownloadProgressDialog captured at creation, so progress is handled against the dialog of that
 * one upload. UploadErrorAction carries the same activity and dialog pair for the failure path.
 */
package com.dratanex.airoke.capture.milenium;

import com.dratanex.airoke.components.DownloadProgressDialog;

import rx.functions.Action1;

final class UploadProgressAction implements Action1 {
    private final MileniumPlayingActivity activity;
    private final DownloadProgressDialog progressDialog;

    private UploadProgressAction(MileniumPlayingActivity mileniumPlayingActivity, DownloadProgressDialog downloadProgressDialog) {
        this.activity = mileniumPlayingActivity;
        this.progressDialog = downloadProgressDialog;
    }

    public static Action1 create(MileniumPlayingActivity mileniumPlayingActivity, DownloadProgressDialog downloadProgressDialog) {
        return new UploadProgressAction(mileniumPlayingActivity, downloadProgressDialog);
    }

    private static Action1 newInstance(MileniumPlayingActivity mileniumPlayingActivity, DownloadProgressDialog downloadProgressDialog) {
        return new UploadProgressAction(mileniumPlayingActivity, downloadProgressDialog);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // An item that is not a String throws ClassCastException at the cast.
        this.activity.onUploadProgress(this.progressDialog, (String) obj);
    }
}
