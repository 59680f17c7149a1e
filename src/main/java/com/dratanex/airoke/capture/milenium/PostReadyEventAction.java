/*
 * Stateless singleton Action1 that casts each value to android.util.Pair and passes it to the
 * static postReadyEvent.
 */
package com.dratanex.airoke.capture.milenium;

import android.util.Pair;

import rx.functions.Action1;

final class PostReadyEventAction implements Action1 {
    private static final PostReadyEventAction INSTANCE = new PostReadyEventAction();

    private PostReadyEventAction() {
    }

    public static Action1 get() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // The Pair is raw, so its element types are not checked here.
        MileniumRecordingActivity.postReadyEvent((Pair) o);
    }
}
