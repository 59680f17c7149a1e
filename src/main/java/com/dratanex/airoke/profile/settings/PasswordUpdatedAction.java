package com.dratanex.airoke.profile.settings;

import rx.functions.Action1;

/**
 * Passes each emitted Integer, with the text fixed at creation, to onPasswordUpdated. A null item
 * reaches the activity as null; other types fail the cast.
 */
final class PasswordUpdatedAction implements Action1 {

    private final ProfileSettingsActivity activity;
    private final String text;

    private PasswordUpdatedAction(final ProfileSettingsActivity activity, final String text) {
        this.activity=activity;
        this.text=text;
    }

    private static Action1 createInternal(final ProfileSettingsActivity activity,
            final String text) {
        return new PasswordUpdatedAction(activity, text);
    }

    public static Action1 create(final ProfileSettingsActivity a,
            final String t) {
        return createInternal(a, t);
    }

    @Override
    public void call(Object o) {
        activity.onPasswordUpdated(text, (Integer) o);
    }
}
