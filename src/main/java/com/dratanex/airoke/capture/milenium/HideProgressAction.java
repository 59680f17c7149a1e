/*
 * Action1 that holds an activity and an array of MusicProgressDialog and, for each emitted
 * Boolean, calls the activity's hideProgress with both.
 */
package com.dratanex.airoke.capture.milenium;

import com.dratanex.airoke.components.MusicProgressDialog;

import rx.functions.Action1;

final class HideProgressAction implements Action1 {
    private final MileniumRecordingActivity activity;
    /**
     * The array reference itself is kept, not a copy, so a dialog stored into an element after
     * creation is the one hideProgress sees.
     */
    private final MusicProgressDialog[] components;

    private HideProgressAction(MileniumRecordingActivity recordingActivity, MusicProgressDialog[] musicProgressDialogArr) {
        activity = recordingActivity;
        components = musicProgressDialogArr;
    }

    public static Action1 create(MileniumRecordingActivity recordingActivity, MusicProgressDialog[] musicProgressDialogArr) {
        return new HideProgressAction(recordingActivity, musicProgressDialogArr);
    }

    @Override
    public void call(Object o) {
        // A value that is not a Boolean throws ClassCastException before hideProgress runs.
        activity.hideProgress(components, (Boolean) o);
    }
}
