package com.dratanex.airoke.profile.settings;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to onLogoutClicked. It keeps a strong reference to
 * the activity.
 */
final class LogoutClickListener implements View.OnClickListener {

    private final ProfileSettingsActivity activity;

    private LogoutClickListener(final ProfileSettingsActivity activity) {
        this.activity=activity;
    }

    private static View.OnClickListener createInternal(final ProfileSettingsActivity activity) {
        return new LogoutClickListener(activity);
    }

    public static View.OnClickListener create(final ProfileSettingsActivity a) {
        return createInternal(a);
    }

    @Override
    public void onClick(View v) {
        activity.onLogoutClicked(v);
    }
}
