package com.dratanex.airoke.authorization.ui;

import android.view.View;

/**
 * Click listener that passes the clicked view to fragment.connectToApi and keeps no other state.
 */
final class ConnectToApiClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    private ConnectToApiClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LoginFragment fragment) {
        return new ConnectToApiClickListener(fragment);
    }

    private static View.OnClickListener newInstance(LoginFragment fragment) {
        return new ConnectToApiClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.connectToApi(view);
    }
}
