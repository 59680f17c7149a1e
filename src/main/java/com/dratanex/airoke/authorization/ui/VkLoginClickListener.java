/*
 * Click handler that forwards the clicked view to fragment.vkLogin. The fragment set at creation
 * is its only state.
 */
package com.dratanex.airoke.authorization.ui;

import android.view.View;

final class VkLoginClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    private VkLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LoginFragment fragment) {
        return new VkLoginClickListener(fragment);
    }

    private static View.OnClickListener newInstance(LoginFragment fragment) {
        return new VkLoginClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // The view is passed through exactly as Android supplied it.
        fragment.vkLogin(view);
    }
}
