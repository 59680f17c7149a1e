package com.dratanex.airoke.profile.settings;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Holds no activity. It maps each JsonElement through the static parsePasswordStatus, using the
 * new password fixed at creation.
 */
final class PasswordStatusFunc implements Func1 {

    private final String newPassword;

    private PasswordStatusFunc(final String newPassword) {
        this.newPassword=newPassword;
    }

    private static Func1 createInternal(final String newPassword) {
        return new PasswordStatusFunc(newPassword);
    }

    public static Func1 create(final String newPassword) {
        return createInternal(newPassword);
    }

    @Override
    public Object call(Object o) {
        return ProfileSettingsActivity.parsePasswordStatus(newPassword, (JsonElement) o);
    }
}
