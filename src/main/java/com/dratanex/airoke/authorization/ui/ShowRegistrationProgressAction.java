/*
 * No-argument Rx callback that asks the registration activity to show its progress dialog into the
 * shared one-slot array. Later handlers that hold the same array can then find and dismiss that
 * dialog.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action0;

final class ShowRegistrationProgressAction implements Action0 {
    private final RegistrationActivity activity;
    private final MaterialDialog[] progressDialog;

    private ShowRegistrationProgressAction(RegistrationActivity activity,
            MaterialDialog[] progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    private static Action0 createSecondary(RegistrationActivity activity,
            MaterialDialog[] progressDialog) {
        return new ShowRegistrationProgressAction(activity, progressDialog);
    }

    public static Action0 create(RegistrationActivity activity, MaterialDialog[] progressDialog) {
        return new ShowRegistrationProgressAction(activity, progressDialog);
    }

    @Override
    public void call() {
        // The activity fills slot 0 of the same array that this action received at construction.
        activity.showProgressDialog(progressDialog);
    }
}
