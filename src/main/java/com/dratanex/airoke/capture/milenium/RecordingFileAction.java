package com.dratanex.airoke.capture.milenium;

import java.io.File;

import rx.functions.Action1;

/**
 * Forwards each emitted File to setMusicPath. Emissions of any other type make the cast throw.
 */
final class RecordingFileAction implements Action1 {
    private final MileniumRecordingActivity activity;

    private RecordingFileAction(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Action1 create(MileniumRecordingActivity recordingActivity) {
        return new RecordingFileAction(recordingActivity);
    }

    @Override
    public void call(Object o) {
        activity.setMusicPath((File) o);
    }
}
