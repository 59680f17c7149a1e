package com.dratanex.airoke.capture.milenium;

import android.view.View;

/**
 * Click listener tied to one playing activity. Each click calls onRestoreDelayClick with the
 * clicked view, and the activity stays referenced while registered.
 */
final class PlayingClickListener2 implements View.OnClickListener {
    private final MileniumPlayingActivity activity;

    private PlayingClickListener2(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static View.OnClickListener create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayingClickListener2(mileniumPlayingActivity);
    }

    private static View.OnClickListener newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayingClickListener2(mileniumPlayingActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onRestoreDelayClick(view);
    }
}
