/*
 * Action0 that keeps an activity and a MusicProgressDialog array and, each time it runs, calls the
 * activity's showProgress with that array.
 */
package com.dratanex.airoke.capture.milenium;

import com.dratanex.airoke.components.MusicProgressDialog;

import rx.functions.Action0;

final class ShowProgressAction implements Action0 {
    private final MileniumRecordingActivity activity;
    /**
     * Held by reference, so showProgress can fill an element that a HideProgressAction or
     * InitErrorAction built with the same array reads later.
     */
    private final MusicProgressDialog[] components;

    private ShowProgressAction(MileniumRecordingActivity recordingActivity, MusicProgressDialog[] musicProgressDialogArr) {
        activity = recordingActivity;
        components = musicProgressDialogArr;
    }

    public static Action0 create(MileniumRecordingActivity recordingActivity, MusicProgressDialog[] musicProgressDialogArr) {
        return new ShowProgressAction(recordingActivity, musicProgressDialogArr);
    }

    @Override
    public void call() {
        // It receives no emitted value; the stored array is its only input.
        activity.showProgress(components);
    }
}
