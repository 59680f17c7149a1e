/*
 * Func1 bound to one MileniumRecordingActivity that maps each emitted Long to whatever the
 * activity's buildPingRequest returns.
 */
package com.dratanex.airoke.capture.milenium;

import rx.functions.Func1;

final class BuildPingRequestFunc implements Func1 {
    private final MileniumRecordingActivity activity;

    private BuildPingRequestFunc(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Func1 create(MileniumRecordingActivity recordingActivity) {
        return new BuildPingRequestFunc(recordingActivity);
    }

    @Override
    public Object call(Object o) {
        // Values must be boxed Long; an Integer, for example, fails the cast rather than widening.
        return activity.buildPingRequest((Long) o);
    }
}
