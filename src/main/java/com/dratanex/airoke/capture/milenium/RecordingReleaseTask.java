package com.dratanex.airoke.capture.milenium;

/**
 * Runnable that calls showCountdown1 on the activity captured at creation.
 */
final class RecordingReleaseTask implements Runnable {
    private final MileniumRecordingActivity activity;

    private RecordingReleaseTask(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Runnable create(MileniumRecordingActivity recordingActivity) {
        return new RecordingReleaseTask(recordingActivity);
    }

    @Override
    public void run() {
        activity.showCountdown1();
    }
}
