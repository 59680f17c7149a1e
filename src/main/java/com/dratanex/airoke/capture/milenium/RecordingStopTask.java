/*
 * Wraps releaseRecording as a Runnable, so the call can be handed to a Handler or an executor and
 * run later on that thread.
 */
package com.dratanex.airoke.capture.milenium;

/**
 * Runnable that calls releaseRecording on the activity captured at creation.
 */
final class RecordingStopTask implements Runnable {
    private final MileniumRecordingActivity activity;

    private RecordingStopTask(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Runnable create(MileniumRecordingActivity recordingActivity) {
        return new RecordingStopTask(recordingActivity);
    }

    @Override
    public void run() {
        // Nothing guards against repeated runs: each run() calls releaseRecording again.
        activity.releaseRecording();
    }
}
