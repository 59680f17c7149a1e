package com.dratanex.airoke.profile.settings;

import android.view.View;

/**
 * Save clicks go to onRetryClicked, which shows progress and starts a new save request on every
 * click.
 */
final class FragmentClickListener implements View.OnClickListener {

    private final ProfileSettingsFragment fragment;

    private FragmentClickListener(final ProfileSettingsFragment fragment) {
        this.fragment=fragment;
    }

    private static View.OnClickListener createInternal(final ProfileSettingsFragment activity) {
        return new FragmentClickListener(activity);
    }

    public static View.OnClickListener create(final ProfileSettingsFragment a) {
        return createInternal(a);
    }

    @Override
    public void onClick(View v) {
        fragment.onRetryClicked(v);
    }
}
