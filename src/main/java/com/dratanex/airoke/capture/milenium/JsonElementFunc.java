package com.dratanex.airoke.capture.milenium;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Stateless shared instance that maps each JsonElement to the result of jsonToString.
 */
final class JsonElementFunc implements Func1 {
    private static final JsonElementFunc INSTANCE = new JsonElementFunc();

    private JsonElementFunc() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return MileniumRecordingActivity.jsonToString((com.google.gson.JsonElement) o);
    }
}
