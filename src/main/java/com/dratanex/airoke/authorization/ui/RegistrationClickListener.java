/*
 * Click listener that starts registration on the activity, passing a one-slot dialog holder so the
 * progress dialog shown for the request can be stored and dismissed by other steps that share the
 * array.
 */
package com.dratanex.airoke.authorization.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class RegistrationClickListener implements View.OnClickListener {
    private final RegistrationActivity activity;
    /**
     * The constructor assigns the array reference without copying it, so a dialog written to slot
     * 0 anywhere is seen by every holder.
     */
    private final MaterialDialog[] progressDialog;

    private RegistrationClickListener(RegistrationActivity activity,
            MaterialDialog[] progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    private static View.OnClickListener createSecondary(RegistrationActivity activity, MaterialDialog[] progressDialog) {
        return new RegistrationClickListener(activity, progressDialog);
    }

    public static View.OnClickListener create(RegistrationActivity activity,
            MaterialDialog[] progressDialog) {
        return new RegistrationClickListener(activity, progressDialog);
    }

    @Override
    public void onClick(View v) {
        activity.startRegistration(progressDialog, v);
    }
}
