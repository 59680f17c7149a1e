package com.dratanex.airoke.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dratanex.airoke.MainActivityToolbar;

import java.util.List;

/**
 * Tab 0 shows the record list; tabs 1 and 2 show placeholder fragments numbered by position.
 */
@Deprecated
public class ProfilePagerAdapter extends FragmentPagerAdapter {

    private List<String> recordIds;

    public ProfilePagerAdapter(FragmentManager fm, List<String> recordIds) {
        super(fm);
        this.recordIds = recordIds;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        if (position == 0) {
            f = RecordSectionFragment.newInstance(recordIds);
        } else {
            f = MainActivityToolbar.PlaceholderFragment.newInstance(position);
        }
        return f;
    }

    @Override
    public int getCount() {
        // This must match the titled cases in getPageTitle. Positions beyond 2 get the literal
        // title "null".
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = "Мои записи";
                break;
            case 1:
                title = "Мои запросы";
                break;
            case 2:
                title = "Избранное";
                break;
            default:
                title = "null";
                break;
        }
        return title;
    }


}
