/*
 * Click listener that forwards a tap to the login fragment's autoLogin, which signs in again with
 * the email and password kept in the saved user info.
 */
package com.dratanex.airoke.authorization.ui;

import android.view.View;

final class AutoLoginClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    private AutoLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    private static View.OnClickListener createSecondary(LoginFragment fragment) {
        return new AutoLoginClickListener(fragment);
    }

    public static View.OnClickListener create(LoginFragment fragment) {
        return new AutoLoginClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.autoLogin(v);
    }
}
