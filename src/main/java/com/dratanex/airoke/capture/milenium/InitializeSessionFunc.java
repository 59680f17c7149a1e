package com.dratanex.airoke.capture.milenium;

import android.util.Pair;

import rx.functions.Func1;

/**
 * The Pair is fixed at creation. Each emitted value goes to initializeSession as the second
 * argument, with no cast applied.
 */
final class InitializeSessionFunc implements Func1 {
    private final MileniumRecordingActivity activity;
    private final Pair pair;

    private InitializeSessionFunc(MileniumRecordingActivity recordingActivity, Pair pair1) {
        activity = recordingActivity;
        pair = pair1;
    }

    public static Func1 create(MileniumRecordingActivity recordingActivity, Pair pair1) {
        return new InitializeSessionFunc(recordingActivity, pair1);
    }

    @Override
    public Object call(Object o) {
        return activity.initializeSession(pair, o);
    }
}
