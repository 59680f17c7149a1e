/*
 * Adapts the static logDownloadError into an Action1, so it can be passed where an Action1 over
 * Throwables is expected.
 */
package com.dratanex.airoke.capture.milenium;

import rx.functions.Action1;

/**
 * Stateless shared instance that passes each Throwable to logDownloadError.
 */
final class DownloadErrorAction implements Action1 {
    private static final DownloadErrorAction INSTANCE = new DownloadErrorAction();

    private DownloadErrorAction() {
    }

    public static Action1 get() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // A non-Throwable emission throws ClassCastException here, while null passes the cast.
        MileniumRecordingActivity.logDownloadError((Throwable) o);
    }
}
