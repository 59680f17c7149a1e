/*
 * Func1 that fixes an Observable at creation and, for each emitted value, returns the static
 * attachFile result for that Observable and the value cast to File.
 */
package com.dratanex.airoke.capture.milenium;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class AttachFileFunc implements Func1 {
    private final Observable observable;

    private AttachFileFunc(Observable observable1) {
        observable = observable1;
    }

    public static Func1 create(Observable observable1) {
        return new AttachFileFunc(observable1);
    }

    @Override
    public Object call(Object o) {
        // A value that is not a File throws ClassCastException here; null passes the cast
        // unchanged.
        return MileniumRecordingActivity.attachFile(observable, (File) o);
    }
}
