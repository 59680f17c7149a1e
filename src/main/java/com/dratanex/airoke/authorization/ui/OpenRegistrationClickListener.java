/*
 * Click listener that hands a tap to the login fragment's openRegistration, which starts the
 * registration activity; create is the factory the fragment uses to wire its email button.
 */
package com.dratanex.airoke.authorization.ui;

import android.view.View;

final class OpenRegistrationClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    private OpenRegistrationClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    private static View.OnClickListener createSecondary(LoginFragment fragment) {
        return new OpenRegistrationClickListener(fragment);
    }

    public static View.OnClickListener create(LoginFragment fragment) {
        return new OpenRegistrationClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.openRegistration(v);
    }
}
