/*
 * Passes each emitted value to MileniumPlayingActivity.onVoiceTick as an RxJava Action1, casting
 * it to Integer, so a value of any other type throws ClassCastException.
 */
package com.dratanex.airoke.capture.milenium;

import rx.functions.Action1;

final class VoiceTickAction implements Action1 {

    private final MileniumPlayingActivity activity;

    private VoiceTickAction(MileniumPlayingActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MileniumPlayingActivity activity) {
        return new VoiceTickAction(activity);
    }


    @Override
    public void call(Object seconds) {
        this.activity.onVoiceTick((Integer) seconds);
    }

    private static Action1 createCopy(MileniumPlayingActivity activity) {
        return new VoiceTickAction(activity);
    }
}
