/*
 * Builds the search screen: inflates its layout, gives the pager a SearchPagerAdapter on the child
 * fragment manager, so the tab fragments are nested in this one, and binds the tab strip to the
 * pager.
 */
package com.dratanex.airoke.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.dratanex.airoke.R;

public class SearchPagerFragment extends Fragment {
    private ViewPager viewPager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_search, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.search_pager);

        // With three pages, a limit of 2 keeps every page alive, so typed queries and lists
        // survive tab switches.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new SearchPagerAdapter(getChildFragmentManager(), getActivity()));

        PagerSlidingTabStrip titleStrip = (PagerSlidingTabStrip) v.findViewById(R.id.search_pager_title_strip);
        titleStrip.setViewPager(viewPager);

        return v;
    }
}
