/*
 * Lets clearCountdown be queued or posted as a Runnable, keeping the activity referenced for as
 * long as the task is held.
 */
package com.dratanex.airoke.capture.milenium;

/**
 * Runnable that calls clearCountdown on the activity captured at creation.
 */
final class ClearCountdownTask implements Runnable {
    private final MileniumRecordingActivity activity;

    private ClearCountdownTask(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Runnable create(MileniumRecordingActivity recordingActivity) {
        return new ClearCountdownTask(recordingActivity);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes the task, since nothing here switches threads.
        activity.clearCountdown();
    }
}
