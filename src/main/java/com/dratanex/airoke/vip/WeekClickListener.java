/*
 * Click listener bound to a VipActivity that starts the week subscription purchase by calling
 * buyWeek with the clicked view. handleSkuDetails attaches it to the button named monthButton.
 */
package com.dratanex.airoke.vip;

import android.view.View;

final class WeekClickListener implements View.OnClickListener {
    private final VipActivity activity;

    @Override
    public void onClick(View view) {
        activity.buyWeek(view);
    }

    private WeekClickListener(final VipActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener ofPrivate(final VipActivity activity) {
        return new WeekClickListener(activity);
    }

    public static View.OnClickListener of(final VipActivity activity) {
        return ofPrivate(activity);
    }
}
