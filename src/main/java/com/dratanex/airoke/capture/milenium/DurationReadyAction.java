package com.dratanex.airoke.capture.milenium;

import rx.functions.Action1;

/**
 * Passes each emitted Integer to the activity's onDurationReady. An item that is not an Integer
 * throws ClassCastException at the cast.
 */
final class DurationReadyAction implements Action1 {
    private final MileniumPlayingActivity activity;

    private DurationReadyAction(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static Action1 create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new DurationReadyAction(mileniumPlayingActivity);
    }

    private static Action1 newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new DurationReadyAction(mileniumPlayingActivity);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        this.activity.onDurationReady((Integer) obj);
    }
}
