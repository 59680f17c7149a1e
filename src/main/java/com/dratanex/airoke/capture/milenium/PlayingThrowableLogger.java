package com.dratanex.airoke.capture.milenium;

import rx.functions.Action1;

/**
 * Shared error callback with no state. It hands each Throwable to the static logError.
 */
final class PlayingThrowableLogger implements Action1 {
    private static final PlayingThrowableLogger instance = new PlayingThrowableLogger();

    private PlayingThrowableLogger() {
    }

    public static Action1 create() {
        return instance;
    }

    @Override 
    public void call(Object obj) {
        MileniumPlayingActivity.logError((Throwable) obj);
    }
}
