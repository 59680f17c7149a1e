package com.dratanex.airoke.authorization.ui;

import android.view.View;

final class AutoLoginClickListener implements View.OnClickListener {
    private final LoginFragment activity;

    private AutoLoginClickListener(LoginFragment activity) {
        this.activity = activity;
    }

    private static View.OnClickListener createSecondary(LoginFragment activity) {
        return new AutoLoginClickListener(activity);
    }

    public static View.OnClickListener create(LoginFragment activity) {
        return new AutoLoginClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.autoLogin(v);
    }
}
