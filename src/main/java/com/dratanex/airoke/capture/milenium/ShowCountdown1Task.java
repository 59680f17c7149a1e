/*
 * Wraps MileniumRecordingActivity.showCountdown1 as a Runnable, so the call can be handed to any
 * code that accepts one.
 */
package com.dratanex.airoke.capture.milenium;

/**
 * Runnable that calls showCountdown1 on the activity captured at creation.
 */
final class ShowCountdown1Task implements Runnable {
    /**
     * The activity stays reachable for as long as the task is held.
     */
    private final MileniumRecordingActivity activity;

    private ShowCountdown1Task(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    /**
     * Each call returns a new task.
     */
    public static Runnable create(MileniumRecordingActivity recordingActivity) {
        return new ShowCountdown1Task(recordingActivity);
    }

    @Override
    public void run() {
        activity.showCountdown1();
    }
}
