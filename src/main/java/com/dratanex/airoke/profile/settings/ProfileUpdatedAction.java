package com.dratanex.airoke.profile.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

/**
 * Passes each emitted Integer, with the dialog array, to onProfileUpdated. The array is held by
 * reference, so later slot changes are visible here.
 */
final class ProfileUpdatedAction implements Action1 {

    private final ProfileSettingsActivity activity;

    private final MaterialDialog[] dialogs;

    private ProfileUpdatedAction(final ProfileSettingsActivity activity,
            final MaterialDialog[] dialogs) {
        this.activity=activity;
        this.dialogs=dialogs;
    }

    private static Action1 createInternal(final ProfileSettingsActivity activity
            , final MaterialDialog[] dialogs) {
        return new ProfileUpdatedAction(activity, dialogs);
    }

    public static Action1 create(final ProfileSettingsActivity a,
            final MaterialDialog[] d) {
        return createInternal(a, d);
    }

    @Override
    public void call(Object o) {
        activity.onProfileUpdated(dialogs, (Integer) o);
    }
}
