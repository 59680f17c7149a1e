/*
 * Action1 bound to one activity that hands each emitted File to the activity's loadSubtitles.
 */
package com.dratanex.airoke.capture.milenium;

import java.io.File;

import rx.functions.Action1;

final class LoadSubtitlesAction implements Action1 {
    private final MileniumRecordingActivity activity;

    private LoadSubtitlesAction(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Action1 create(MileniumRecordingActivity recordingActivity) {
        return new LoadSubtitlesAction(recordingActivity);
    }

    @Override
    public void call(Object o) {
        // Values must be File instances; a String path, for example, fails the cast with
        // ClassCastException.
        activity.loadSubtitles((File) o);
    }
}
