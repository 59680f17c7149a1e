package com.dratanex.airoke.capture.milenium;

import com.google.gson.JsonElement;
import com.dratanex.airoke.profile.b.UserInfo3;

import rx.functions.Func1;

/**
 * Shared mapper with no state, from JsonElement to a list of UserInfo3. Any other input fails the cast.
 */
final class JsonToProfileFunc implements Func1 {
    private static final JsonToProfileFunc instance = new JsonToProfileFunc();

    private JsonToProfileFunc() {
    }

    public static Func1 create() {
        return instance;
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        return UserInfo3.fromJson((JsonElement) obj);
    }
}
