package com.dratanex.airoke.capture.milenium;

/**
 * Runnable that calls clearCountdown on the activity captured at creation.
 */
final class RecordingCleanupTask implements Runnable {
    private final MileniumRecordingActivity activity;

    private RecordingCleanupTask(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Runnable create(MileniumRecordingActivity recordingActivity) {
        return new RecordingCleanupTask(recordingActivity);
    }

    @Override
    public void run() {
        activity.clearCountdown();
    }
}
