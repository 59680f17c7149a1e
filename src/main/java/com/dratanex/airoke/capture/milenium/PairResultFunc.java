package com.dratanex.airoke.capture.milenium;

import android.util.Pair;

import rx.functions.Func1;

/**
 * The step is fixed at creation. Each emitted Pair is combined with it through pairWithFiles.
 */
final class PairResultFunc implements Func1 {
    private final RecordingStep step;

    private PairResultFunc(RecordingStep recordingStep) {
        step = recordingStep;
    }

    public static Func1 create(RecordingStep recordingStep) {
        return new PairResultFunc(recordingStep);
    }

    @Override
    public Object call(Object o) {
        return MileniumRecordingActivity.pairWithFiles(step, (Pair) o);
    }
}
