package com.dratanex.airoke.capture.milenium;

import android.view.View;

/**
 * Click listener bound to one RecordSelectionActivity. Every click goes to its onSoloClicked with
 * the clicked view, and the activity stays referenced while the listener is registered.
 */
final class RecordSelectionClickListener implements View.OnClickListener {
    private final RecordSelectionActivity activity;

    private RecordSelectionClickListener(RecordSelectionActivity recordSelectionActivity) {
        this.activity = recordSelectionActivity;
    }

    public static View.OnClickListener create(RecordSelectionActivity recordSelectionActivity) {
        return new RecordSelectionClickListener(recordSelectionActivity);
    }

    private static View.OnClickListener newInstance(RecordSelectionActivity recordSelectionActivity) {
        return new RecordSelectionClickListener(recordSelectionActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onSoloClicked(view);
    }
}
