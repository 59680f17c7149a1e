/*
 * Adapts a compound button's checked-state change into a call on
 * RecordPreStartActivity.onCameraSwitched. The call bundles the view and image view captured at
 * creation with the button and its new state. The constructor is private, so each create call
 * returns a fresh listener bound to one activity.
 */
package com.dratanex.airoke.capture.milenium;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

final class CameraSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final RecordPreStartActivity activity;
    private final View view;
    private final ImageView imageView;

    private CameraSwitchListener(RecordPreStartActivity recordPreStartActivity, View view, ImageView imageView) {
        this.activity = recordPreStartActivity;
        this.view = view;
        this.imageView = imageView;
    }

    public static CompoundButton.OnCheckedChangeListener create(RecordPreStartActivity recordPreStartActivity, View view, ImageView imageView) {
        return new CameraSwitchListener(recordPreStartActivity, view, imageView);
    }

    private static CompoundButton.OnCheckedChangeListener newInstance(RecordPreStartActivity recordPreStartActivity, View view, ImageView imageView) {
        return new CameraSwitchListener(recordPreStartActivity, view, imageView);
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The two captured views come first in the argument order, followed by the button and then
        // the checked flag.
        this.activity.onCameraSwitched(this.view, this.imageView, compoundButton, isChecked);
    }
}
