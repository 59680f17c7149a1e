/*
 * Action1 that stores nothing of its own and hands each emitted File to the activity's setDatPath.
 */
package com.dratanex.airoke.capture.milenium;

import java.io.File;

import rx.functions.Action1;

final class SetDatPathAction implements Action1 {
    private final MileniumRecordingActivity activity;

    private SetDatPathAction(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Action1 create(MileniumRecordingActivity recordingActivity) {
        return new SetDatPathAction(recordingActivity);
    }

    @Override
    public void call(Object o) {
        // A value that is not a File throws ClassCastException; null is passed on unchanged.
        activity.setDatPath((File) o);
    }
}
