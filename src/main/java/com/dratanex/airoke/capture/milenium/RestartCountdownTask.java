/*
 * Runnable bound to one activity that calls the activity's restartCountdown when run, on whatever
 * thread runs it.
 */
package com.dratanex.airoke.capture.milenium;

final class RestartCountdownTask implements Runnable {
    private final MileniumRecordingActivity activity;

    private RestartCountdownTask(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Runnable create(MileniumRecordingActivity recordingActivity) {
        return new RestartCountdownTask(recordingActivity);
    }

    @Override
    public void run() {
        // Each run() calls restartCountdown again; nothing here stops repeated calls.
        activity.restartCountdown();
    }
}
