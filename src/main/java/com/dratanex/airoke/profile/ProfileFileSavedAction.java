/*
 * RxJava action that receives the saved File and passes it, with the dialog captured at
 * construction, to HotRecordAdapter.shareVideo.
 */
package com.dratanex.airoke.profile;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import rx.functions.Action1;

final class ProfileFileSavedAction implements Action1 {

    private final HotRecordAdapter owner;

    private final MaterialDialog dialog;

    private ProfileFileSavedAction(HotRecordAdapter owner, MaterialDialog dialog) {
        this.owner = owner;


        this.dialog = dialog;
    }

    public static Action1 newInstance(HotRecordAdapter owner, MaterialDialog dialog) {
        return ProfileFileSavedAction.createInstance(owner, dialog);
    }

    private static Action1 createInstance(HotRecordAdapter owner, MaterialDialog dialog) {
        return new ProfileFileSavedAction(owner, dialog);
    }

    @Override
    public void call(Object object) {
        // The raw Action1 signature delivers an Object; any value that is not a File fails this
        // cast.
        owner.shareVideo(dialog, (File) object);
    }
}
