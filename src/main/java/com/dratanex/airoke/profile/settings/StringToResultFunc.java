package com.dratanex.airoke.profile.settings;

import rx.functions.Func1;

/**
 * Maps each emitted String through updateProfile, with the ProfileForm fixed at creation, so each step
 * needs its own instance. Any other item type fails the cast.
 */
final class StringToResultFunc implements Func1 {

    private final ProfileSettingsActivity activity;
    private final ProfileSettingsActivity.ProfileForm step;

    private StringToResultFunc(final ProfileSettingsActivity activity,
            final ProfileSettingsActivity.ProfileForm step) {
        this.activity=activity;
        this.step=step;
    }

    private static Func1 createInternal(final ProfileSettingsActivity activity,
            final ProfileSettingsActivity.ProfileForm step) {
        return new StringToResultFunc(activity, step);
    }

    public static Func1 create(final ProfileSettingsActivity a,
            final ProfileSettingsActivity.ProfileForm s) {
        return createInternal(a, s);
    }

    @Override
    public Object call(Object o) {
        return activity.updateProfile(step, (String) o);
    }
}
