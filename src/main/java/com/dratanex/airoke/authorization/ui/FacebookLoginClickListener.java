/*
 * Click handler that forwards the clicked view to fragment.facebookLogin. The fragment reference
 * set at creation is its only state.
 */
package com.dratanex.airoke.authorization.ui;

import android.view.View;

final class FacebookLoginClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    private FacebookLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LoginFragment fragment) {
        return new FacebookLoginClickListener(fragment);
    }

    private static View.OnClickListener newInstance(LoginFragment fragment) {
        return new FacebookLoginClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed through exactly as Android supplied it.
        fragment.facebookLogin(view);
    }
}
