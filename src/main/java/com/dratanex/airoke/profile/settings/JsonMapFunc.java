package com.dratanex.airoke.profile.settings;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Holds no activity. It maps each JsonElement through the static parsePasswordStatus, using the key fixed at
 * creation.
 */
final class JsonMapFunc implements Func1 {

    private final String key;

    private JsonMapFunc(final String key) {
        this.key=key;
    }

    private static Func1 createInternal(final String key) {
        return new JsonMapFunc(key);
    }

    public static Func1 create(final String key) {
        return createInternal(key);
    }

    @Override
    public Object call(Object o) {
        return ProfileSettingsActivity.parsePasswordStatus(key, (JsonElement) o);
    }
}
