/*
 * Supplies two pager pages: position 0 is the news feed, and every other position is a placeholder
 * fragment from MainActivityToolbar. The titles are chosen by position. The pager state adapter
 * recreates fragments from these factories.
 */
package com.dratanex.airoke.news;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dratanex.airoke.MainActivityToolbar;

@Deprecated
public class NewsPagerAdapter extends FragmentStatePagerAdapter {


    public NewsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0
                ? new NewsFragment() : MainActivityToolbar.PlaceholderFragment.newInstance(position);
    }


    @Override
    public int getCount() {
        return 2;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Positions above 1 would get the third title, although getCount limits the pager to
        // positions 0 and 1.
        String title = "Все события";
        switch(position) {
            case 0:
                title = "Все события";
                break;
            case 1:
                title = "Мои интересы";
                break;
            default:
                title = "Прочее";
        }
        return title;
    }
}
