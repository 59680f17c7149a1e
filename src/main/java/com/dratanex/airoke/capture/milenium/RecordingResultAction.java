/*
 * The activity is bound at creation, and the same activity receives every emission for the life of
 * the action.
 */
package com.dratanex.airoke.capture.milenium;

import com.dratanex.airoke.bus.playback.PlaybackCommand;

import rx.functions.Action1;

/**
 * Forwards each emission to onRecordingEvent. Emissions must be PlaybackCommand, or the cast throws.
 */
final class RecordingResultAction implements Action1 {
    private final MileniumRecordingActivity activity;

    private RecordingResultAction(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Action1 create(MileniumRecordingActivity recordingActivity) {
        return new RecordingResultAction(recordingActivity);
    }

    @Override
    public void call(Object o) {
        // A null emission passes the cast and reaches onRecordingEvent as null.
        activity.onRecordingEvent((PlaybackCommand) o);
    }
}
