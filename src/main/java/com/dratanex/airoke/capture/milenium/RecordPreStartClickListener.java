/*
 * Click listener that forwards each click, with the clicked View and the captured
 * RecordPreStartActivity, to the static deliverStartClick.
 */
package com.dratanex.airoke.capture.milenium;

import android.view.View;

final class RecordPreStartClickListener implements View.OnClickListener {
    private final RecordPreStartActivity activity;

    private RecordPreStartClickListener(RecordPreStartActivity recordPreStartActivity) {
        activity = recordPreStartActivity;
    }

    public static View.OnClickListener create(RecordPreStartActivity recordPreStartActivity) {
        return new RecordPreStartClickListener(recordPreStartActivity);
    }

    @Override
    public void onClick(View view) {
        // One instance can be set on several views; the clicked view is passed through, so
        // deliverStartClick receives whichever one fired.
        RecordPreStartActivity.deliverStartClick(activity, view);
    }
}
