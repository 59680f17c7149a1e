/*
 * Stateless singleton Func1 that casts each value to Gson's JsonElement and returns the static
 * jsonToString result for it.
 */
package com.dratanex.airoke.capture.milenium;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class JsonToStringFunc implements Func1 {
    private static final JsonToStringFunc INSTANCE = new JsonToStringFunc();

    private JsonToStringFunc() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // A value that is not a JsonElement throws ClassCastException.
        return MileniumRecordingActivity.jsonToString((com.google.gson.JsonElement) o);
    }
}
