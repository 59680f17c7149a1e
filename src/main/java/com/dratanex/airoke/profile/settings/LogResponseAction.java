/*
 * Stateless Action1 singleton that hands each emitted item to the activity's static logResponse.
 * An item that is not a JsonElement fails the cast.
 */
package com.dratanex.airoke.profile.settings;

import com.google.gson.JsonElement;

import rx.functions.Action1;

final class LogResponseAction implements Action1 {

    private static final LogResponseAction INSTANCE = new LogResponseAction();

    private LogResponseAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ProfileSettingsActivity.logResponse((JsonElement) o);
    }
}
