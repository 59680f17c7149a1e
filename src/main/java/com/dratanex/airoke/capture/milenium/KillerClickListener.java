package com.dratanex.airoke.capture.milenium;

import android.view.View;

/**
 * Holds no state, so one shared instance serves every caller. Clicks go to the static
 * onKillerClicked.
 */
final class KillerClickListener implements View.OnClickListener {
    private static final KillerClickListener instance = new KillerClickListener();

    private KillerClickListener() {
    }

    public static View.OnClickListener create() {
        return instance;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        RecordSelectionActivity.onKillerClicked(view);
    }
}
