/*
 * Supplies the pages of the search ViewPager: SearchFragment, SearchUsersFragment and
 * SearchRecordsFragment at positions 0 to 2, each with its own title. As a
 * FragmentStatePagerAdapter it builds a fresh fragment in getItem whenever the pager needs one, so
 * no fragment instances are kept here.
 */
package com.dratanex.airoke.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dratanex.airoke.MainActivityToolbar;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    public SearchPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new SearchFragment();
                break;
            case 1:
                fragment = new SearchUsersFragment();
                break;
            case 2:
                fragment = new SearchRecordsFragment();
                break;
            default:
                fragment = MainActivityToolbar.PlaceholderFragment.newInstance(position);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the explicit cases in getItem and getPageTitle; with 3, the placeholder
        // fragment and the default title are never asked for.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result;
        switch (position) {
            case 0:
                result = "По библиотеке";
                break;
            case 1:
                result = "По пользователям";
                break;
            case 2:
                result = "По записям";
                break;
            default:
                result = "Скоро";
        }
        return result;
    }
}
