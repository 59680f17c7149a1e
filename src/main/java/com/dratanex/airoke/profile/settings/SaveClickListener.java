package com.dratanex.airoke.profile.settings;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to onSaveClicked. It keeps a strong reference to
 * the activity.
 */
final class SaveClickListener implements View.OnClickListener {

    private final ProfileSettingsActivity activity;

    private SaveClickListener(final ProfileSettingsActivity activity) {
        this.activity=activity;
    }

    private static View.OnClickListener createInternal(final ProfileSettingsActivity activity) {
        return new SaveClickListener(activity);
    }

    public static View.OnClickListener create(final ProfileSettingsActivity a) {
        return createInternal(a);
    }

    @Override
    public void onClick(View v) {
        activity.onSaveClicked(v);
    }
}
