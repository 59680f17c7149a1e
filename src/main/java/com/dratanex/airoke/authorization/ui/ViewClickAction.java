package com.dratanex.airoke.authorization.ui;

import android.view.View;

/**
 * Click listener that passes the clicked view to fragment.connectToApi and keeps no other state.
 */
final class ViewClickAction implements View.OnClickListener {
    private final LoginFragment fragment;

    private ViewClickAction(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LoginFragment fragment) {
        return new ViewClickAction(fragment);
    }

    private static View.OnClickListener newInstance(LoginFragment fragment) {
        return new ViewClickAction(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.connectToApi(view);
    }
}
