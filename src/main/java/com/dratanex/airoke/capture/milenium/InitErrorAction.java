/*
 * Action1 that passes each received Throwable, together with the stored MusicProgressDialog array,
 * to the activity's onInitError.
 */
package com.dratanex.airoke.capture.milenium;

import com.dratanex.airoke.components.MusicProgressDialog;

import rx.functions.Action1;

final class InitErrorAction implements Action1 {
    private final MileniumRecordingActivity activity;
    /**
     * Held by reference: if the same array is also given to ShowProgressAction or
     * HideProgressAction, all of them act on the same element slots.
     */
    private final MusicProgressDialog[] components;

    private InitErrorAction(MileniumRecordingActivity recordingActivity, MusicProgressDialog[] musicProgressDialogArr) {
        activity = recordingActivity;
        components = musicProgressDialogArr;
    }

    public static Action1 create(MileniumRecordingActivity recordingActivity, MusicProgressDialog[] musicProgressDialogArr) {
        return new InitErrorAction(recordingActivity, musicProgressDialogArr);
    }

    @Override
    public void call(Object o) {
        // A value that is not a Throwable throws ClassCastException before onInitError runs.
        activity.onInitError(components, (Throwable) o);
    }
}
