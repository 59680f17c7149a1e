/*
 * Runnable bound to one activity that calls the activity's finishRecording when run, on whatever
 * thread runs it.
 */
package com.dratanex.airoke.capture.milenium;

final class RecordingFinishTask implements Runnable {
    private final MileniumRecordingActivity activity;

    private RecordingFinishTask(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Runnable create(MileniumRecordingActivity recordingActivity) {
        return new RecordingFinishTask(recordingActivity);
    }

    @Override
    public void run() {
        // Each run() calls finishRecording again; nothing here stops repeated calls.
        activity.finishRecording();
    }
}
