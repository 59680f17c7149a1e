package com.dratanex.airoke.authorization.ui;

import android.view.View;

final class OpenRegistrationClickListener implements View.OnClickListener {
    private final LoginFragment activity;

    private OpenRegistrationClickListener(LoginFragment activity) {
        this.activity = activity;
    }

    private static View.OnClickListener createSecondary(LoginFragment activity) {
        return new OpenRegistrationClickListener(activity);
    }

    public static View.OnClickListener create(LoginFragment activity) {
        return new OpenRegistrationClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openRegistration(v);
    }
}
