package com.dratanex.airoke.profile.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

/**
 * Passes each error, with the dialog array, to onUpdateError. The array is held by reference,
 * so a dialog stored in it later can still be reached.
 */
final class UpdateErrorAction implements Action1 {

    private final ProfileSettingsActivity activity;

    private final MaterialDialog[] dialogs;

    private UpdateErrorAction(final ProfileSettingsActivity activity,
            final MaterialDialog[] dialogs) {
        this.activity=activity;
        this.dialogs=dialogs;
    }

    private static Action1 createInternal(final ProfileSettingsActivity activity,
            final MaterialDialog[] dialogs) {
        return new UpdateErrorAction(activity, dialogs);
    }

    public static Action1 create(final ProfileSettingsActivity a,
            final MaterialDialog[] d) {
        return createInternal(a, d);
    }

    @Override
    public void call(Object o) {
        activity.onUpdateError(dialogs, (Throwable) o);
    }
}
