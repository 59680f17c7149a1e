/*
 * Func1 that binds an activity and a target File, then maps each emitted Pair through the
 * activity's downloadDat, with the file first and the Pair second.
 */
package com.dratanex.airoke.capture.milenium;

import android.util.Pair;

import java.io.File;

import rx.functions.Func1;

final class DownloadDatFunc implements Func1 {
    private final MileniumRecordingActivity activity;
    private final File file;

    private DownloadDatFunc(MileniumRecordingActivity recordingActivity, File file) {
        activity = recordingActivity;
        this.file = file;
    }

    public static Func1 create(MileniumRecordingActivity recordingActivity, File file) {
        return new DownloadDatFunc(recordingActivity, file);
    }

    @Override
    public Object call(Object o) {
        // The File is fixed per instance, so every Pair handled by one DownloadDatFunc goes with
        // the same file; another target needs a new instance.
        return activity.downloadDat(file, (Pair) o);
    }
}
