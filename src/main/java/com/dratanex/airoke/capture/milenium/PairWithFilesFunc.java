package com.dratanex.airoke.capture.milenium;

import android.util.Pair;

import rx.functions.Func1;

/**
 * The files are fixed at creation. Each emitted Pair is combined with it through pairWithFiles.
 */
final class PairWithFilesFunc implements Func1 {
    private final RecordFileSource.VoiceAndVideoFiles files;

    private PairWithFilesFunc(RecordFileSource.VoiceAndVideoFiles files) {
        this.files = files;
    }

    public static Func1 create(RecordFileSource.VoiceAndVideoFiles files) {
        return new PairWithFilesFunc(files);
    }

    @Override
    public Object call(Object o) {
        return MileniumRecordingActivity.pairWithFiles(files, (Pair) o);
    }
}
