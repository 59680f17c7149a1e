/*
 * Stateless Func1 that passes each value, without a cast, to the static
 * MileniumRecordingActivity.alwaysTrue and returns its result; get() always returns the same
 * instance.
 */
package com.dratanex.airoke.capture.milenium;

import rx.functions.Func1;

final class AlwaysTrueFunc implements Func1 {
    private static final AlwaysTrueFunc INSTANCE = new AlwaysTrueFunc();

    private AlwaysTrueFunc() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return MileniumRecordingActivity.alwaysTrue(o);
    }
}
