/*
 * Forwards each click, with the clicked view, to onPlayPauseClick on the MileniumPlayingActivity
 * captured at creation. Each create call returns a new instance. The listener keeps that activity
 * referenced while it stays registered on a view.
 */
package com.dratanex.airoke.capture.milenium;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    private final MileniumPlayingActivity activity;

    private PlayPauseClickListener(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static View.OnClickListener create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayPauseClickListener(mileniumPlayingActivity);
    }

    private static View.OnClickListener newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayPauseClickListener(mileniumPlayingActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onPlayPauseClick(view);
    }
}
