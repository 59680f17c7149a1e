package com.dratanex.airoke.profile.settings;

import android.view.View;

/**
 * Save clicks go to onSaveClicked, which shows progress and starts a new save request on every
 * click.
 */
final class SaveFragmentClickListener implements View.OnClickListener {

    private final ProfileSettingsFragment fragment;

    private SaveFragmentClickListener(final ProfileSettingsFragment fragment) {
        this.fragment=fragment;
    }

    private static View.OnClickListener createInternal(final ProfileSettingsFragment fragment) {
        return new SaveFragmentClickListener(fragment);
    }

    public static View.OnClickListener create(final ProfileSettingsFragment a) {
        return createInternal(a);
    }

    @Override
    public void onClick(View v) {
        fragment.onSaveClicked(v);
    }
}
