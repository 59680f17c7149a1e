package com.dratanex.airoke.profile.settings;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Stateless singleton that calls a static handler. It keeps no activity reference, so one
     * instance serves every button.
     */
    private static final CheckedChangeListener INSTANCE = new CheckedChangeListener();

    private CheckedChangeListener() {}

    public static CompoundButton.OnCheckedChangeListener getInstance() {
        return CheckedChangeListener.INSTANCE;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        ProfileSettingsActivity.onVkChecked(compoundButton, b);
    }
}
