/*
 * Stateless singleton Func2 that casts its two values to File and combines them through the static
 * pairFiles.
 */
package com.dratanex.airoke.capture.milenium;

import java.io.File;

import rx.functions.Func2;

final class PairFilesFunc implements Func2 {
    private static final PairFilesFunc INSTANCE = new PairFilesFunc();

    private PairFilesFunc() {
    }

    public static Func2 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2) {
        // The order is kept: the first value is the first argument.
        return MileniumRecordingActivity.pairFiles((File) o, (File) o2);
    }
}
