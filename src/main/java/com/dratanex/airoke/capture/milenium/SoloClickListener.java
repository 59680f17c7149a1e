package com.dratanex.airoke.capture.milenium;

import android.view.View;

/**
 * Click listener bound to one RecordSelectionActivity. Every click goes to its onSoloClicked with
 * the clicked view, and the activity stays referenced while the listener is registered.
 */
final class SoloClickListener implements View.OnClickListener {
    private final RecordSelectionActivity activity;

    private SoloClickListener(RecordSelectionActivity recordSelectionActivity) {
        this.activity = recordSelectionActivity;
    }

    public static View.OnClickListener create(RecordSelectionActivity recordSelectionActivity) {
        return new SoloClickListener(recordSelectionActivity);
    }

    private static View.OnClickListener newInstance(RecordSelectionActivity recordSelectionActivity) {
        return new SoloClickListener(recordSelectionActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onSoloClicked(view);
    }
}
