package com.dratanex.airoke.capture.milenium;

import android.util.Pair;

import rx.functions.Func1;

/**
 * The files are fixed at creation. Each emitted Pair is combined with it through pairWithFiles.
 */
final class PairWithFilesFunc implements Func1 {
    private final RecordFileSource.VoiceAndVideoFiles step;

    private PairWithFilesFunc(RecordFileSource.VoiceAndVideoFiles recordingStep) {
        step = recordingStep;
    }

    public static Func1 create(RecordFileSource.VoiceAndVideoFiles recordingStep) {
        return new PairWithFilesFunc(recordingStep);
    }

    @Override
    public Object call(Object o) {
        return MileniumRecordingActivity.pairWithFiles(step, (Pair) o);
    }
}
