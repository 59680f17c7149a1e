/*
 * Forwards each click to MileniumPlayingActivity.onStopClick, so that package-private handler can
 * be attached as a View.OnClickListener built by create.
 */
package com.dratanex.airoke.capture.milenium;

import android.view.View;

final class StopClickListener implements View.OnClickListener {

    private final MileniumPlayingActivity activity;

    private StopClickListener(MileniumPlayingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MileniumPlayingActivity activity) {
        return new StopClickListener(activity);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        this.activity.onStopClick(v);
    }

    private static View.OnClickListener createCopy(MileniumPlayingActivity activity) {
        return new StopClickListener(activity);
    }
}
