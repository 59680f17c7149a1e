/*
 * Stateless singleton that forwards every checked-state change, with the button and its new state,
 * to the activity's static onVkChecked, so one instance can serve any number of buttons.
 */
package com.dratanex.airoke.profile.settings;

import android.widget.CompoundButton;

final class VkCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private static final VkCheckedChangeListener INSTANCE = new VkCheckedChangeListener();

    private VkCheckedChangeListener() {}

    public static CompoundButton.OnCheckedChangeListener getInstance() {
        return VkCheckedChangeListener.INSTANCE;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        ProfileSettingsActivity.onVkChecked(compoundButton, b);
    }
}
