package com.dratanex.airoke.capture.milenium;

import rx.functions.Func1;

/**
 * Stateless shared instance. Its result for every value is whatever alwaysTrue returns.
 */
final class ObjectPassThroughFunc implements Func1 {
    private static final ObjectPassThroughFunc INSTANCE = new ObjectPassThroughFunc();

    private ObjectPassThroughFunc() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return MileniumRecordingActivity.alwaysTrue(o);
    }
}
