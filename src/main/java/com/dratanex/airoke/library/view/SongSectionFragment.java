/*
 * Shows one library section as a scrollable song list. The songs travel in the fragment arguments
 * from newInstance. Once the activity exists, they are read back, wrapped in a SongAdapter that
 * uses the parent LibraryFragment as its audio player, and set on the list view. Each resume
 * resets every row to the idle state.
 */
package com.dratanex.airoke.library.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.R;
import com.dratanex.airoke.library.AudioPlayer;
import com.dratanex.airoke.library.model.Song;

import java.io.Serializable;
import java.util.List;

public class SongSectionFragment extends Fragment {

    private SongAdapter adapter;
    private List<Song> songs;
    private ObservableListView listView;
	private int index;
	private LibraryFragment parentFragment;
    public SongSectionFragment() {
    }

    public static SongSectionFragment newInstance( List<Song> songs) {
        SongSectionFragment frag = new SongSectionFragment();
        Bundle args = new Bundle();
        // The list must be Serializable at runtime, or this cast throws ClassCastException.
        args.putSerializable("songs", (Serializable) songs);
        frag.setArguments(args);
        return frag;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// Only inflates; the adapter is attached later, in onActivityCreated.
    	View v = inflater.inflate(R.layout.fragment_library_section, container, false);
        listView = (ObservableListView) v.findViewById(R.id.library_section_listView);
       
        return v;
    }
    
    private boolean enabled=true;
    
    /**
     * The parent fragment must be a LibraryFragment, and so an AudioPlayer, or the casts
     * below throw.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
        // SongAdapter removes songs without a SongInfo from this same list.
        songs = (List<Song>) getArguments().getSerializable("songs");
        adapter = new SongAdapter(getActivity(), this.songs, (AudioPlayer)getParentFragment());
        listView.setAdapter(adapter);
        parentFragment = (LibraryFragment)getParentFragment();
        // The scroll and touch callbacks only write debug logs.
        listView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			
			@Override
			public void onUpOrCancelMotionEvent(ScrollState scrollState) {
			}
			
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
				DebugLog.log("scrollY: "+String.valueOf(scrollY));
			}
			
			@Override
			public void onDownMotionEvent() {
				DebugLog.log("onDownMotionEvent");				
			}
		});
    }
    
	public void refresh(){
		// Redraws every row from the adapter's current states.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter is assigned in onActivityCreated, which runs before onResume, so it is set by
		// this point.
		adapter.resetStates();
	}
    
}
