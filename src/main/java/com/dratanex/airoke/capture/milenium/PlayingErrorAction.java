package com.dratanex.airoke.capture.milenium;

import rx.functions.Action1;

/**
 * Stateless shared instance that passes each Throwable to logDownloadError.
 */
final class PlayingErrorAction implements Action1 {
    private static final PlayingErrorAction INSTANCE = new PlayingErrorAction();

    private PlayingErrorAction() {
    }

    public static Action1 get() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        MileniumRecordingActivity.logDownloadError((Throwable) o);
    }
}
