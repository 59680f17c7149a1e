/*
 * Func1 that captures an activity and an Observable and, for each emitted Pair, returns the
 * activity's flatMapWithPair result for that Observable and Pair.
 */
package com.dratanex.airoke.capture.milenium;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

final class FlatMapWithPairFunc implements Func1 {
    private final MileniumRecordingActivity activity;
    private final Observable observable;

    private FlatMapWithPairFunc(MileniumRecordingActivity recordingActivity, Observable observable1) {
        activity = recordingActivity;
        observable = observable1;
    }

    public static Func1 create(MileniumRecordingActivity recordingActivity, Observable observable1) {
        return new FlatMapWithPairFunc(recordingActivity, observable1);
    }

    @Override
    public Object call(Object o) {
        // The captured Observable is reused for every Pair, and whatever flatMapWithPair returns
        // goes back to the caller unchanged; a non-Pair value throws ClassCastException.
        return activity.flatMapWithPair(observable, (Pair) o);
    }
}
