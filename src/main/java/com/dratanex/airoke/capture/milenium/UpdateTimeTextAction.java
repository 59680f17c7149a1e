/*
 * Action1 bound to one activity that passes each emitted Integer to the activity's updateTimeText.
 */
package com.dratanex.airoke.capture.milenium;

import rx.functions.Action1;

final class UpdateTimeTextAction implements Action1 {
    private final MileniumRecordingActivity activity;

    private UpdateTimeTextAction(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Action1 create(MileniumRecordingActivity recordingActivity) {
        return new UpdateTimeTextAction(recordingActivity);
    }

    @Override
    public void call(Object o) {
        // Emissions must be boxed Integer; a Long, for example, fails the cast instead of
        // narrowing.
        activity.updateTimeText((Integer) o);
    }
}
