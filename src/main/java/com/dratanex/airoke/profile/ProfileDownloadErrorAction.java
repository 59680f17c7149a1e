/*
 * RxJava action that routes a download failure to HotRecordAdapter.onDownloadError, together with
 * the dialog captured at construction.
 */
package com.dratanex.airoke.profile;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

final class ProfileDownloadErrorAction implements Action1 {

    private final HotRecordAdapter owner;

    private final MaterialDialog dialog;

    private ProfileDownloadErrorAction(HotRecordAdapter owner, MaterialDialog dialog) {


        this.owner = owner;


        this.dialog = dialog;
    }

    public static Action1 newInstance(HotRecordAdapter owner, MaterialDialog dialog) {
        return ProfileDownloadErrorAction.createInstance(owner, dialog);
    }

    private static Action1 createInstance(HotRecordAdapter owner, MaterialDialog dialog) {
        return new ProfileDownloadErrorAction(owner, dialog);
    }

    @Override
    public void call(Object object) {
        // The raw Action1 signature delivers an Object, which is cast to Throwable here; any other
        // value would throw ClassCastException.
        owner.onDownloadError(dialog, (Throwable) object);
    }
}
