/*
 * Rx mapper that passes each emitted Long, together with the recorder captured at creation, to
 * MileniumRecorder.currentMusicSecondsOf and emits the returned value.
 */
package com.dratanex.airoke.capture.milenium;

import rx.functions.Func1;

final class RecorderPositionFunc implements Func1 {
    private final MileniumRecorder recorder;

    private RecorderPositionFunc(MileniumRecorder mileniumRecorder) {
        this.recorder = mileniumRecorder;
    }

    public static Func1 create(MileniumRecorder mileniumRecorder) {
        return new RecorderPositionFunc(mileniumRecorder);
    }

    private static Func1 newInstance(MileniumRecorder mileniumRecorder) {
        return new RecorderPositionFunc(mileniumRecorder);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        // An item that is not a Long throws ClassCastException at the cast.
        return MileniumRecorder.currentMusicSecondsOf(this.recorder, (Long) obj);
    }
}
