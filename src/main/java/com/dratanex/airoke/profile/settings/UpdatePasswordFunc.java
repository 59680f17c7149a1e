package com.dratanex.airoke.profile.settings;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Maps each emitted JsonElement to what updatePassword returns for the text fixed at creation. An
 * item of another type fails the cast.
 */
final class UpdatePasswordFunc implements Func1 {

    private final ProfileSettingsActivity activity;
    private final String text;

    private UpdatePasswordFunc(final ProfileSettingsActivity activity, final String text) {
        this.activity=activity;
        this.text=text;
    }

    private static Func1 createInternal(final ProfileSettingsActivity activity,
            final String text) {
        return new UpdatePasswordFunc(activity, text);
    }

    public static Func1 create(final ProfileSettingsActivity a,
            final String t) {
        return createInternal(a, t);
    }

    @Override
    public Object call(Object o) {
        return activity.updatePassword(text, (JsonElement) o);
    }
}
