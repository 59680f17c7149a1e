package com.dratanex.airoke.capture.milenium;

import java.io.File;

import rx.functions.Func2;

/**
 * Stateless and shared as one instance. Passes both emitted Files to pairFiles in argument order.
 */
final class FileComparatorFunc implements Func2 {
    private static final FileComparatorFunc INSTANCE = new FileComparatorFunc();

    private FileComparatorFunc() {
    }

    public static Func2 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2) {
        return MileniumRecordingActivity.pairFiles((File) o, (File) o2);
    }
}
