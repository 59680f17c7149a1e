package com.dratanex.airoke.profile.settings;

import rx.functions.Func1;

/**
 * Maps each emitted String through updateProfile, with the ProfileForm fixed at creation, so each form
 * needs its own instance. Any other item type fails the cast.
 */
final class UpdateProfileFunc implements Func1 {

    private final ProfileSettingsActivity activity;
    private final ProfileSettingsActivity.ProfileForm form;

    private UpdateProfileFunc(final ProfileSettingsActivity activity,
            final ProfileSettingsActivity.ProfileForm form) {
        this.activity=activity;
        this.form=form;
    }

    private static Func1 createInternal(final ProfileSettingsActivity activity,
            final ProfileSettingsActivity.ProfileForm form) {
        return new UpdateProfileFunc(activity, form);
    }

    public static Func1 create(final ProfileSettingsActivity a,
            final ProfileSettingsActivity.ProfileForm s) {
        return createInternal(a, s);
    }

    @Override
    public Object call(Object o) {
        return activity.updateProfile(form, (String) o);
    }
}
