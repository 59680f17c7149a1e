/*
 * Click listener that hides the first view and shows the second through
 * LoginFragment.showSecondPart; the login screen uses it to reveal its second part when no saved
 * account exists.
 */
package com.dratanex.airoke.authorization.ui;

import android.view.View;

final class ShowSecondPartClickListener implements View.OnClickListener {
    private final View first;
    private final View second;

    private ShowSecondPartClickListener(View first, View second) {
        this.first = first;
        this.second = second;
    }

    private static View.OnClickListener createSecondary(View first, View second) {
        return new ShowSecondPartClickListener(first, second);
    }

    public static View.OnClickListener create(View first, View second) {
        return new ShowSecondPartClickListener(first, second);
    }

    @Override
    public void onClick(View v) {
        // The first view becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        LoginFragment.showSecondPart(first, second, v);
    }
}
