/*
 * Adapts MileniumPlayingActivity.onRecordingSaved to the Rx Action0 interface, so it can be passed
 * where a no-argument Rx callback is expected.
 */
package com.dratanex.airoke.capture.milenium;

import rx.functions.Action0;

/**
 * Completion callback taking no value. It calls onRecordingSaved on the activity captured at
 * creation.
 */
final class RecordingSavedAction implements Action0 {
    /**
     * Set once, so the action keeps this activity reachable while the action is held.
     */
    private final MileniumPlayingActivity activity;

    private RecordingSavedAction(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    /**
     * Each call builds a new action, and no instance is shared.
     */
    public static Action0 create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new RecordingSavedAction(mileniumPlayingActivity);
    }

    private static Action0 newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new RecordingSavedAction(mileniumPlayingActivity);
    }

    @Override // rx.functions.Action0
    public void call() {
        this.activity.onRecordingSaved();
    }
}
