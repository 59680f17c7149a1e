/*
 * Click handler that passes its two captured views and the clicked view to the static
 * LoginFragment.revealSecondPart. It holds no reference to a fragment instance.
 */
package com.dratanex.airoke.authorization.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final View firstView;
    private final View secondView;

    private BackClickListener(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public static View.OnClickListener create(View firstView, View secondView) {
        return new BackClickListener(firstView, secondView);
    }

    private static View.OnClickListener newInstance(View firstView, View secondView) {
        return new BackClickListener(firstView, secondView);
    }

    @Override
    public void onClick(View view) {
        // The two stored views go first, in the order given to create, and the clicked view goes
        // last.
        LoginFragment.revealSecondPart(firstView, secondView, view);
    }
}
