package com.dratanex.airoke.capture.milenium;

/**
 * Runnable that calls showCountdown3 on the activity captured at creation.
 */
final class RecordingPauseTask implements Runnable {
    private final MileniumRecordingActivity activity;

    private RecordingPauseTask(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Runnable create(MileniumRecordingActivity recordingActivity) {
        return new RecordingPauseTask(recordingActivity);
    }

    @Override
    public void run() {
        activity.showCountdown3();
    }
}
