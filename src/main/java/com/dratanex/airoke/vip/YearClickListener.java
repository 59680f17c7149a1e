/*
 * Click listener bound to a VipActivity that starts the year subscription purchase by calling
 * buyYear with the clicked view. handleSkuDetails attaches it to yearButton once the prices
 * arrive.
 */
package com.dratanex.airoke.vip;

import android.view.View;

final class YearClickListener implements View.OnClickListener {
    private final VipActivity activity;

    @Override
    public void onClick(View view) {
        activity.buyYear(view);
    }

    private YearClickListener(final VipActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener ofPrivate(final VipActivity activity) {
        return new YearClickListener(activity);
    }

    public static View.OnClickListener of(final VipActivity activity) {
        return ofPrivate(activity);
    }
}
