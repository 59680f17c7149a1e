package com.dratanex.airoke.profile.settings;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to sendFeedbackEmail. It keeps a strong reference to
 * the activity.
 */
final class FeedbackClickListener implements View.OnClickListener {

    private final ProfileSettingsActivity activity;

    private FeedbackClickListener(final ProfileSettingsActivity activity) {
        this.activity=activity;
    }

    private static View.OnClickListener createInternal(final ProfileSettingsActivity activity) {
        return new FeedbackClickListener(activity);
    }

    public static View.OnClickListener create(final ProfileSettingsActivity a) {
        return createInternal(a);
    }

    @Override
    public void onClick(View v) {
        activity.sendFeedbackEmail(v);
    }
}
