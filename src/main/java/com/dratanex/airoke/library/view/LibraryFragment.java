/*
 * onViewCreated hides the content behind a progress indicator, and onActivityCreated starts
 * loadLibrary. On an io thread, loadLibrary fetches and parses the song-id lists and attaches song
 * details fetched by id. It then delivers the SongList to setupLibrary, or the error to showError,
 * on the main thread. The package's listener and Rx function classes reach the private members
 * through the static access methods. Preview playback keeps one MediaPlayer at a time together
 * with the row that started it, and onPause, onStop and onDestroy pause, stop and release that
 * player.
 */
package com.dratanex.airoke.library.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.devspark.progressfragment.ProgressFragment;
import com.google.gson.JsonElement;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.capture.milenium.RecordSelectionActivity;
import com.dratanex.airoke.components.WrapContentViewPAger;
import com.dratanex.airoke.library.AudioPlayer;
import com.dratanex.airoke.library.dialog.ConcursDialog;
import com.dratanex.airoke.library.model.SongList;
import com.dratanex.airoke.library.view.SongAdapter.PlaybackState;
import com.dratanex.airoke.library.view.SongAdapter.SongState;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.ICaraokeApi;
import com.dratanex.airoke.network.api.IScriptApi;

import java.io.IOException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the song library as a tab pager of song sections above an auto-scrolling three-page
 * banner. As the AudioPlayer, it also owns the single MediaPlayer used for song previews.
 */
public class LibraryFragment extends ProgressFragment implements AudioPlayer {

	/**
	 * scriptApi supplies the song-id lists, and caraokeApi resolves those ids to song details.
	 */
	ICaraokeApi caraokeApi = CaraokeApiProvider.getApi();
	IScriptApi scriptApi = ApiRequests.getApi();
	/**
	 * Assigned only in setupLibrary, so it stays null until loading succeeds.
	 */
	private SongList library;
	private ViewPager pager;
	private PagerSlidingTabStrip titleStrip;
	private Subscription subscription;
	private WrapContentViewPAger bannerPager;
	private View header;
	private View pageOne;
	private View pageTwo;
	private View pageThree;
	/**
	 * Null before the first playAudio and after stopAudio or onDestroy releases the player.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * progressView, playButton, stopButton and playingState record the row that last called
	 * playAudio, so the next playAudio or stopAudio can reset that row.
	 */
	private View progressView;
	private View playButton;
	private View stopButton;
	private SongState playingState;
	public WrapContentViewPAger getBannerPager() {
		return bannerPager;
	}

	public View getHeader() {
		return header;
	}

	
    private boolean bannerVisible=true;
    
    
	public boolean isBannerVisible() {
		return bannerVisible;
	}

	public void setBannerVisible(boolean bannerVisible) {
		this.bannerVisible = bannerVisible;
	}

	/**
	 * Runs on the main thread with the fully loaded library. It builds the section pager, links
	 * the tab strip, attaches the banner click handlers and starts auto-scroll, and only then
	 * swaps the progress indicator for the content.
	 */
	private void setupLibrary( final SongList lib) {
    	library = lib;
        LibraryPagerAdapter adapter = new LibraryPagerAdapter(getChildFragmentManager(), getActivity(), lib);
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        titleStrip.setViewPager(pager);
        // Banner pages map to actions: page two jumps to the fourth section tab, page three opens
        // recording of a free song, and page one shows the dialog.
        pageTwo.setOnClickListener(SelectPageListener.create(this));
        ConcursDialog dialogInstagram=new InstagramDialog();
        pageThree.setOnClickListener(OpenRecordListener.create(this));
        pageOne.setOnClickListener(InstagramClickListener.create(this, dialogInstagram));
        // Auto-scroll uses a 6000 ms interval with cycling on, and the first advance also waits
        // 6000 ms.
        bannerPager.setCycle(true);
        bannerPager.setInterval(6000);
        bannerPager.setScrollDurationFactor(3);
        bannerPager.startAutoScroll(6000);
        // A limit of 5 exceeds the three banner pages, so all of them stay attached.
        bannerPager.setOffscreenPageLimit(5);
        setContentShown(true);
	}

	private void selectPage(View v){
		// Index 3 is the fourth tab; ViewPager clamps the index to the last section when there are
		// fewer.
		pager.setCurrentItem(3);
	}
	
	private void openRecordSelection(View v) {
		Intent intent = new Intent(getContext(), RecordSelectionActivity.class);
		// Reached only after setupLibrary, which assigns library before attaching this handler.
		// The call needs section 1 to exist and to hold at least one song.
		intent.putExtra("key_song_info", library.getSectionMap().get(1).getSongs().get(0).getSongInfo());
		intent.putExtra("key_free_info", true);
		getContext().startActivity(intent);
	}
	
	final void showInstagramDialog(ConcursDialog dialog, View v){
		// Shows the dialog under the tag DialogInstagram on this fragment's fragment manager; the
		// view argument is not used.
		dialog.show(getFragmentManager(), "DialogInstagram");
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_library, container, false);
		pager = (ViewPager) v.findViewById(R.id.library_pager);
		titleStrip = (PagerSlidingTabStrip) v.findViewById(R.id.library_pager_title_strip);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Библиотека");
		header = v.findViewById(R.id.library_header);
		bannerPager=(WrapContentViewPAger)v.findViewById(R.id.library_banner_pager);
		// This adapter creates no views: it returns the three pages already in the inflated
		// layout, so position 0 is page_two, 1 is page_one and 2 is page_three. isViewFromObject
		// can compare by identity because the page view is itself the key.
		bannerPager.setAdapter(new PagerAdapter() {
			
			@Override
			public Object instantiateItem(ViewGroup collection, int position) {
				int resId = 0;
				switch (position) {
				case 0:
					resId = R.id.page_two;
					break;
				case 1:
					resId = R.id.page_one;
					break;
				case 2:
					resId = R.id.page_three;
					break;
				}
				return v.findViewById(resId);
			}
			
			@Override
			public int getCount() {
				return 3;
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pageOne=v.findViewById(R.id.page_one);
		pageTwo=v.findViewById(R.id.page_two);
		pageThree=v.findViewById(R.id.page_three);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The progress state stays until setupLibrary calls setContentShown(true), or for good if
		// loading fails.
		setContentShown(false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here, after onCreateView, because setupLibrary uses pager, titleStrip and
		// the banner pages.
		loadLibrary();
	}

	private void loadLibrary() {
        //we use scriptApi there to get song ids first, after that we use song ids to get songInfos
        Observable<SongList> fetchSongInfos = scriptApi.getSongsLists(ApiRequests.versionParams())
                .map(ParseLibraryFunc.getInstance())
                .flatMap(FetchDetailsFunc.create(this));
        // Network and parsing run on the io scheduler, and results arrive on the main thread. The
        // subscription is kept so that onDestroy can stop a late result from reaching
        // setupLibrary.
        subscription = fetchSongInfos.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SetupLibraryAction.create(this), ShowErrorAction.create(this));
    }
	
    private static SongList parseLibrary(JsonElement songIdsJson) {
        return SongList.fromJson(songIdsJson);
    }

    private Observable fetchSongDetails(SongList library) {
        // Sends every song id in one request, with the current session key, then maps the reply
        // onto the same SongList.
        return caraokeApi.multipleSongsById(CaraokeApiProvider.joinSongIds(library.getSongs()), SessionState.getSessionKey())
                .map(ApplySongInfosFunc.create(library));
    }	

	static SongList applySongInfos(SongList library, JsonElement songInfosJson) {
		return library.attachSongInfos(songInfosJson);
	}

	private void showError(Throwable error) {
		// On failure the progress view stays instead of content, and a toast shows the error.
		setContentShown(false);
		MainActivityToolbar.showExceptionToast(getActivity(), error);
	}

	@Override
	public void onPause() {
		super.onPause();
		// IllegalStateException from the player is only logged, so a lifecycle callback never
		// crashes over the player's state.
		if(mediaPlayer!=null){
			try{
				mediaPlayer.pause();
			}
			catch (IllegalStateException e) {
				Log.e("caraoke", "Media player: "+e.getMessage());
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(mediaPlayer!=null){
			try{
				// Stop keeps the player object; only onDestroy and stopAudio release it.
				mediaPlayer.stop();
			}
			catch (IllegalStateException e) {
				Log.e("caraoke", "Media player: "+e.getMessage());
			}
		}
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (subscription != null) {
			subscription.unsubscribe();
		}
		if(mediaPlayer!=null){
			// Nulling after release makes later playAudio and stopAudio skip the released player.
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}

	/**
	 * Creates a new player on every call, after stopping the one of the row played before. The
	 * passed views are stored so stopAudio can reset them later. The state becomes PREPARING only
	 * if setDataSource and prepareAsync did not throw.
	 */
	@Override
	public void playAudio(final String mp3Url, View progressView, View btnPlay, View btnStop, final SongState state) {
		// A non-null player means an earlier call stored a row, so the arguments here are that
		// previous row, not the new one.
		if(mediaPlayer!=null) stopAudio(this.progressView, this.playButton, this.stopButton, playingState);
		playingState=state;
		this.progressView=progressView;
		this.stopButton=btnStop;
		this.playButton=btnPlay;
		mediaPlayer=new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
        	mediaPlayer.setDataSource(mp3Url);
        	// prepareAsync returns at once; playback begins only in the prepared listener set
        	// below.
        	mediaPlayer.prepareAsync();
        	state.setState(PlaybackState.PREPARING);
			Log.d("caraoke", "preparing audio audio started");
        	
        } catch (IOException e) {
            e.printStackTrace();
            // Releases the player, resets the row and tells the user.
            stopAudio(progressView, btnPlay, btnStop, state);
            MainActivityToolbar.showExceptionToast(getActivity(), e);
            // stopAudio has released and nulled mediaPlayer, so without this return the next line
            // would run on a null player.
            return;
        }        
        // Attaching the listener after prepareAsync still catches the event, because the prepared
        // event is posted to this thread's looper and cannot run before this method returns.
        mediaPlayer.setOnPreparedListener(AudioPreparedListener.create(progressView, btnStop, btnPlay,state));
	}

	/**
	 * Static and fed only by the values captured when playAudio attached the listener. Its view
	 * changes match updateButtons for PLAYING, so a redrawn row shows the same layout.
	 */
	static void onAudioPrepared(View progressView,View stopView, View playView, SongState state,MediaPlayer mp) {
			progressView.setVisibility(View.INVISIBLE);
			stopView.setVisibility(View.VISIBLE);
    		playView.setVisibility(View.INVISIBLE);
    		state.setState(PlaybackState.PLAYING);
    		mp.start();
			Log.d("caraoke", "playing audio started");
		
	}

	@Override
	public void stopAudio(View prepareView,View playView, View stopView,SongState state) {
		if(progressView!=null){
			progressView.setVisibility(View.INVISIBLE);
		}
		if(playButton!=null){
			playButton.setVisibility(View.VISIBLE);			        	        					
		}
		if(stopButton!=null){
			stopButton.setVisibility(View.INVISIBLE);
		}
		if(mediaPlayer!=null){
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException ex) {
				Log.d("caraoke", "Media player: "+ex.getMessage());
			}finally{
				// release runs in finally, so the player is freed, the state set to NOTHING and
				// the stop button hidden even when stop throws IllegalStateException.
				mediaPlayer.release();
				mediaPlayer=null;
				state.setState(PlaybackState.NOTHING);
				stopView.setVisibility(View.INVISIBLE);
				Log.d("caraoke", "playing audio released");
			}
		}
	}

	/**
	 * Confirming first limits the view intent to the Instagram app's package so the profile opens
	 * there. If that app is absent, startActivity throws ActivityNotFoundException and the same
	 * profile opens in any app that handles web links.
	 */
	public static class InstagramDialog extends ConcursDialog {
			
			@Override
			protected void onConfirm() {
				Uri uri = Uri.parse("http://instagram.com/_u/sampleaccount");
		        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

		        instagramIntent.setPackage("com.instagram.android");

		        try {
		            startActivity(instagramIntent);
		        } catch (ActivityNotFoundException e) {
		            startActivity(new Intent(Intent.ACTION_VIEW,
		                    Uri.parse("http://instagram.com/sampleaccount")));
		        }
								
			}
	}

	// Package-level entry points to the private members, used by the listener and function classes.
	static SongList accessParseLibrary(JsonElement element) {
		return parseLibrary(element);
	}

	static Observable accessFetchSongDetails(LibraryFragment fragment, SongList library) {
		return fragment.fetchSongDetails(library);
	}

	static void accessSelectPage(LibraryFragment fragment, View view) {
		fragment.selectPage(view);
	}

	static void accessShowError(LibraryFragment fragment, Throwable error) {
		fragment.showError(error);
	}

	static void accessOpenRecordSelection(LibraryFragment fragment, View view) {
		fragment.openRecordSelection(view);
	}

	static void accessSetupLibrary(LibraryFragment fragment, SongList library) {
		fragment.setupLibrary(library);
	}
}
