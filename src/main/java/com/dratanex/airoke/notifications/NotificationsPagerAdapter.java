/*
 * Supplies two tabs: position 0 is the notifications list and any other position is a placeholder
 * fragment from MainActivityToolbar.
 */
package com.dratanex.airoke.notifications;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dratanex.airoke.MainActivityToolbar;

@Deprecated
public class NotificationsPagerAdapter extends FragmentStatePagerAdapter {

    public NotificationsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new NotificationsFragment();
        } else {
            return MainActivityToolbar.PlaceholderFragment.newInstance(position);
        }
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the fragments and titles in this adapter.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Fallback title for positions other than 0 and 1; with getCount fixed at 2, the switch
        // covers both pages.
        String title = "Прочее";
        switch (position) {
            case 0:
                title = "Уведомления";
                break;
            case 1:
                title = "Приглашения петь";
                break;
        }
        return title;
    }
}
