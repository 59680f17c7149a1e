package com.dratanex.airoke.capture.milenium;

import java.util.List;

import rx.functions.Action1;

/**
 * Hands each emitted item to the activity's showHighScores as a raw List. An item that is not
 * a List throws ClassCastException.
 */
final class HighScoresAction implements Action1 {
    private final RecordSelectionActivity activity;

    private HighScoresAction(RecordSelectionActivity recordSelectionActivity) {
        this.activity = recordSelectionActivity;
    }

    public static Action1 create(RecordSelectionActivity recordSelectionActivity) {
        return new HighScoresAction(recordSelectionActivity);
    }

    private static Action1 newInstance(RecordSelectionActivity recordSelectionActivity) {
        return new HighScoresAction(recordSelectionActivity);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        RecordSelectionActivity.deliverHighScores(this.activity, (List) obj);
    }
}
