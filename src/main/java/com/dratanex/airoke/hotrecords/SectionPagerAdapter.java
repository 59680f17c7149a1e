/*
 * Pages one HotRecordSectionFragment per Section, with tab titles taken from the same list.
 * Position i of the pager maps to sections.get(i), so the list's order is the tab order. Adding to
 * or removing from the list without the adapter's knowledge breaks the count the pager expects.
 */
package com.dratanex.airoke.hotrecords;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class SectionPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Section> sections;

    public SectionPagerAdapter(FragmentManager fm, Context context, List<Section> sections) {
        super(fm);
        this.sections = sections;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment from the section's requestParam each time the pager asks for one.
        return HotRecordSectionFragment.newInstance(sections.get(position).requestParam);
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sections.get(position).title;
    }

    /**
     * Pairs a visible tab title with the request parameter that selects that tab's records.
     */
    static class Section {
        public final String title;
        public final String requestParam;

        Section(String title, String requestParam) {
            this.title = title;
            this.requestParam = requestParam;
        }
    }
}
