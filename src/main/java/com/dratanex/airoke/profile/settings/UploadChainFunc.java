package com.dratanex.airoke.profile.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Func1;

/**
 * Maps each emitted ProfileForm to what buildUploadChain returns, passing the dialog array along. The
 * array is held by reference, so later slot changes are visible.
 */
final class UploadChainFunc implements Func1 {

    private final ProfileSettingsActivity activity;

    private final MaterialDialog[] dialogs;

    private UploadChainFunc(final ProfileSettingsActivity activity,
            final MaterialDialog[] dialogs) {
        this.activity=activity;
        this.dialogs=dialogs;
    }

    private static Func1 createInternal(final ProfileSettingsActivity activity,
            final MaterialDialog[] dialogs) {
        return new UploadChainFunc(activity, dialogs);
    }

    public static Func1 create(final ProfileSettingsActivity a,
            final MaterialDialog[] d) {
        return createInternal(a, d);
    }

    @Override
    public Object call(Object o) {
        return activity.buildUploadChain(dialogs, (ProfileSettingsActivity.ProfileForm) o);
    }
}
