package com.dratanex.airoke.capture.milenium;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps each emitted VoiceAndVideoFiles to mapWithFiles, together with the observable fixed at creation.
 */
final class MapWithFilesFunc implements Func1 {
    private final Observable observable;

    private MapWithFilesFunc(Observable observable1) {
        observable = observable1;
    }

    public static Func1 create(Observable observable1) {
        return new MapWithFilesFunc(observable1);
    }

    @Override
    public Object call(Object o) {
        return MileniumRecordingActivity.mapWithFiles(observable, (RecordFileSource.VoiceAndVideoFiles) o);
    }
}
