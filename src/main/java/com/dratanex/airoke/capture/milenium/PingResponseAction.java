/*
 * Action1 bound to one activity that passes each emitted String to the activity's onPingResponse.
 */
package com.dratanex.airoke.capture.milenium;

import rx.functions.Action1;

final class PingResponseAction implements Action1 {
    private final MileniumRecordingActivity activity;

    private PingResponseAction(MileniumRecordingActivity recordingActivity) {
        activity = recordingActivity;
    }

    public static Action1 create(MileniumRecordingActivity recordingActivity) {
        return new PingResponseAction(recordingActivity);
    }

    @Override
    public void call(Object o) {
        // Emissions must be String; a JsonElement, for example, throws ClassCastException here.
        activity.onPingResponse((String) o);
    }
}
