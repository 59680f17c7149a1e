package com.dratanex.airoke.profile.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action0;

/**
 * Action0 that hands the dialog array to showProgressDialog. The array is held by reference, so slots
 * filled after creation are seen when this runs.
 */
final class ShowProgressAction implements Action0 {

    private final ProfileSettingsActivity activity;

    private final MaterialDialog[] dialogs;

    private ShowProgressAction(final ProfileSettingsActivity activity, final MaterialDialog[] dialogs) {
        this.activity=activity;
        this.dialogs=dialogs;
    }

    private static Action0 createInternal(final ProfileSettingsActivity activity,
            final MaterialDialog[] dialogs) {
        return new ShowProgressAction(activity, dialogs);
    }

    public static Action0 create(final ProfileSettingsActivity a, final MaterialDialog[] d) {
        return createInternal(a, d);
    }

    @Override
    public void call() {
        activity.showProgressDialog(dialogs);
    }
}
