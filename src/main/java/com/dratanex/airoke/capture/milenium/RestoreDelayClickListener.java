package com.dratanex.airoke.capture.milenium;

import android.view.View;

/**
 * Click listener tied to one playing activity. Each click calls onRestoreDelayClick with the
 * clicked view, and the activity stays referenced while registered.
 */
final class RestoreDelayClickListener implements View.OnClickListener {
    private final MileniumPlayingActivity activity;

    private RestoreDelayClickListener(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static View.OnClickListener create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new RestoreDelayClickListener(mileniumPlayingActivity);
    }

    private static View.OnClickListener newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new RestoreDelayClickListener(mileniumPlayingActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onRestoreDelayClick(view);
    }
}
