package com.dratanex.airoke.capture.milenium;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps each emitted File to attachFile, always paired with the observable captured at creation.
 */
final class ObservableFileFunc implements Func1 {
    private final Observable observable;

    private ObservableFileFunc(Observable observable1) {
        observable = observable1;
    }

    public static Func1 create(Observable observable1) {
        return new ObservableFileFunc(observable1);
    }

    @Override
    public Object call(Object o) {
        return MileniumRecordingActivity.attachFile(observable, (File) o);
    }
}
