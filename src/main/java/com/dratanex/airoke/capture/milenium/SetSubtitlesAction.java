/*
 * Action1 bound to one activity that passes each emitted SubtitleHighlighter, from the subtitle
 * subpackage, to the activity's setSubtitles.
 */
package com.dratanex.airoke.capture.milenium;

import rx.functions.Action1;

final class SetSubtitlesAction implements Action1 {
    private final MileniumRecordingActivity activity;

    private SetSubtitlesAction(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Action1 create(MileniumRecordingActivity recordingActivity) {
        return new SetSubtitlesAction(recordingActivity);
    }

    @Override
    public void call(Object o) {
        // The type is written by its fully qualified name rather than imported; a value of any
        // other type throws ClassCastException.
        activity.setSubtitles((com.dratanex.airoke.capture.milenium.subtitle.SubtitleHighlighter) o);
    }
}
