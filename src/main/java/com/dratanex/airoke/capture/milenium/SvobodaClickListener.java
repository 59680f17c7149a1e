package com.dratanex.airoke.capture.milenium;

import android.view.View;

/**
 * Holds no state, so one shared instance serves every caller. Clicks go to the static
 * onSvobodaClicked.
 */
final class SvobodaClickListener implements View.OnClickListener {
    private static final SvobodaClickListener instance = new SvobodaClickListener();

    private SvobodaClickListener() {
    }

    public static View.OnClickListener create() {
        return instance;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        RecordSelectionActivity.onSvobodaClicked(view);
    }
}
