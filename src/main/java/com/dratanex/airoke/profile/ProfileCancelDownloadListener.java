/*
 * Adapts a MaterialDialog button callback to HotRecordAdapter.cancelDownload, forwarding the
 * dialog and the pressed action unchanged to the adapter given at construction. Outside code can
 * only reach newInstance, which goes through the private createInstance.
 */
package com.dratanex.airoke.profile;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class ProfileCancelDownloadListener implements MaterialDialog.SingleButtonCallback {

    private final HotRecordAdapter owner;

    private ProfileCancelDownloadListener(HotRecordAdapter owner) {
        this.owner = owner;
    }

    public static MaterialDialog.SingleButtonCallback newInstance(HotRecordAdapter owner) {
        return ProfileCancelDownloadListener.createInstance(owner);
    }

    private static MaterialDialog.SingleButtonCallback createInstance(HotRecordAdapter owner) {
        return new ProfileCancelDownloadListener(owner);
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        owner.cancelDownload(dialog, which);
    }
}
