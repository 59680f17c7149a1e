/*
 * Feeds the library's sections to the tab pager. Each position becomes a SongSectionFragment of
 * that section's songs, titled with its visible name, and the page count equals the size of the
 * section map. It also tracks the live fragment for each position in a SparseArray as pages are
 * created and destroyed.
 */
package com.dratanex.airoke.library.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.dratanex.airoke.library.model.SongList;

public class LibraryPagerAdapter extends FragmentStatePagerAdapter {

    private SongList library;
    /**
     * Filled in instantiateItem and cleared in destroyItem, so it holds only the pages the adapter
     * currently has attached.
     */
    SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    private final FragmentManager fragmentManager;

    public LibraryPagerAdapter(FragmentManager fm, Context context, SongList library) {
        super(fm);
        this.library = library;
        fragmentManager=fm;
    }
   
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    Fragment fragment = (Fragment) super.instantiateItem(container, position);
	    fragments.put(position, fragment);
	    return fragment;
	}    

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    fragments.remove(position);
	    super.destroyItem(container, position, object);
	}
    
    @Override
    public Fragment getItem(int position) {
        // The base class calls this only when no saved fragment exists for the position. Section
        // keys must run from 0 to size minus 1.
        return SongSectionFragment.newInstance(library.getSectionMap().get(position).getSongs());
    }

    @Override
    public int getCount() {
        return library.getSectionMap().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	return library.getSectionMap().get(position).getVisibleName();
    }

    /**
     * Returns null for a position that has never been instantiated or has been destroyed.
     */
    public SongSectionFragment getSectionAt(int i) {
    	return (SongSectionFragment)fragments.get(i, null);
    }
}
