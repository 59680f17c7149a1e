package com.dratanex.airoke.capture.milenium;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps each emitted VoiceAndVideoFiles to mapWithFiles, together with the observable fixed at creation.
 */
final class ObservableResultFunc implements Func1 {
    private final Observable observable;

    private ObservableResultFunc(Observable observable1) {
        observable = observable1;
    }

    public static Func1 create(Observable observable1) {
        return new ObservableResultFunc(observable1);
    }

    @Override
    public Object call(Object o) {
        return MileniumRecordingActivity.mapWithFiles(observable, (RecordFileSource.VoiceAndVideoFiles) o);
    }
}
