/*
 * Action1 that stores nothing of its own and hands each emitted File to the activity's
 * setMusicPath.
 */
package com.dratanex.airoke.capture.milenium;

import java.io.File;

import rx.functions.Action1;

final class SetMusicPathAction implements Action1 {
    private final MileniumRecordingActivity activity;

    private SetMusicPathAction(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Action1 create(MileniumRecordingActivity recordingActivity) {
        return new SetMusicPathAction(recordingActivity);
    }

    @Override
    public void call(Object o) {
        // A value that is not a File throws ClassCastException; null is passed on unchanged.
        activity.setMusicPath((File) o);
    }
}
