/*
 * List adapter for one library section, where each row shows a song's title, artist name and
 * artist image along with go-sing, play and stop buttons. Songs and their SongState objects sit in
 * two parallel lists indexed by position. A row's buttons are laid out from its state, and clicks
 * go to the shared AudioPlayer, which moves that state through PREPARING, PLAYING and NOTHING.
 * Because list rows are recycled, each song's playback state is kept in the state object rather
 * than in any view.
 */
package com.dratanex.airoke.library.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.R;
import com.dratanex.airoke.capture.milenium.RecordSelectionActivity;
import com.dratanex.airoke.library.AudioPlayer;
import com.dratanex.airoke.library.model.Song;
import com.dratanex.airoke.network.SessionState;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends ArrayAdapter<Song> {
	private List<Song> songs;
	/**
	 * Static, so every SongAdapter shares it; playSong stores the pressed row's position here.
	 */
	public static Integer playingPosition=0;
	/**
	 * Holds one entry per song at the same index; addSongs extends both lists by the same count.
	 */
	private List<SongState> states;
	AudioPlayer audioPlayer;
	public SongAdapter(Context context, List<Song> songs, AudioPlayer audio) {
		// The base adapter keeps this same list, so it also sees the removals below.
		super(context, R.layout.item_library_song, songs);
		//filter out songs, which don't have SongInfo
		for(Song song:new ArrayList<Song>(songs)){
			if(song.getSongInfo()==null)
			{
				// Looping over a copy while removing from the original avoids
				// ConcurrentModificationException; the caller's list shrinks too.
				songs.remove(song);
				continue;
			}
			// The free flag is copied into SongInfo because that object is what
			// openRecordSelection sends to RecordSelectionActivity.
			song.getSongInfo().setFree(song.isFree());
		}
		this.songs=songs;
		audioPlayer=audio;
		states=new ArrayList<>(songs.size());
		for(int i=0; i<this.songs.size();i++){
			states.add(new SongState(ClearPlayingCallback.getInstance()));
		}
	}
	
	@Override
	public int getCount() {
		return songs.size();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Song song = songs.get(position);
		final SongState state=states.get(position);
        // Inflates only when no recycled row is given; a recycled row keeps its old listeners
        // until they are replaced below.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(R.layout.item_library_song, null);
        }

        TextView songNameTv = (TextView) convertView.findViewById(R.id.title_song_textview);
        final ImageView artistIv = (ImageView) convertView.findViewById(R.id.artist_imageview);
        Button goSingBtn = (Button) convertView.findViewById(R.id.library_btn_gosing);
        
        goSingBtn.setOnClickListener(SongClickListener.create(this, song));
        if(song.getSongInfo()==null){
        	DebugLog.log(song.getId());
        }
        Picasso.with(getContext()).load(song.getSongInfo().getAuthorImage()).fit().placeholder(R.drawable.ic_profile_placeholder).into(artistIv);

        songNameTv.setText(song.getSongInfo().getTitle());
        
        TextView artistName = (TextView) convertView.findViewById(R.id.artist_name_textview);
        artistName.setText(song.getSongInfo().getArtistName());        
        final View progressView = convertView.findViewById(R.id.library_progress);
        final View playView = convertView.findViewById(R.id.library_btn_play);
        final View stopView = convertView.findViewById(R.id.library_btn_stop);
        // Layout comes from the stored state, so a recycled view shows this song's state rather
        // than the previous song's.
        updateButtons(progressView, playView, stopView, state);
        // After playAudio the row is redrawn, and by then the state is PREPARING unless preparing
        // failed and stopAudio reset it to NOTHING.
        playView.setOnClickListener(v -> {
            playSong(song.getSongInfo().getMp3Url(), progressView, playView, stopView, state, position);
            updateButtons(progressView, playView, stopView, state);
        });
        stopView.setOnClickListener(v -> audioPlayer.stopAudio(progressView, playView, stopView, state));
        return convertView;
    }
	
	
	final void openRecordSelection(Song song, View v){
		Intent intent = new Intent(getContext(), RecordSelectionActivity.class);
		intent.putExtra("key_song_info", song.getSongInfo());
		getContext().startActivity(intent);
	}
		
	 /**
	  * Shows exactly one control per state: the spinner while preparing, stop while playing, and
	  * play when idle.
	  */
	 private void updateButtons(View progressView, View playView,View stopView,SongState state) {
		switch(state.getState())
		{
		case NOTHING:
			progressView.setVisibility(View.INVISIBLE);
			playView.setVisibility(View.VISIBLE);
			stopView.setVisibility(View.INVISIBLE);		
			break;
		case PLAYING:
			progressView.setVisibility(View.INVISIBLE);
			playView.setVisibility(View.INVISIBLE);
			stopView.setVisibility(View.VISIBLE);		
			break;
		case PREPARING:
			progressView.setVisibility(View.VISIBLE);
			playView.setVisibility(View.INVISIBLE);
			stopView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}


	private void playSong(String mp3Url, View progressView, View playView, View stopView, final SongState state, int position) {
		playingPosition=position;
		// Appends the current session key as the Session query parameter before the URL reaches
		// the player.
		audioPlayer.playAudio(mp3Url+"?Session="+SessionState.getSessionKey(), progressView, playView, stopView, state);
	}


	/**
	 * Adds one state per new song to the same lists, keeping songs and states parallel. New rows
	 * use ClearPreparingCallback, while constructor rows use ClearPlayingCallback. As in the
	 * constructor, songs without a SongInfo are left out and the free flag is copied.
	 */
	public void addSongs(List<Song> songs) {
		for (Song song : new ArrayList<Song>(songs)) {
			if (song.getSongInfo() == null) songs.remove(song);
			else song.getSongInfo().setFree(song.isFree());
		}
		List<SongState> states = new ArrayList<>();
		for(int i=0; i<songs.size();i++){
			states.add(new SongState(ClearPreparingCallback.getInstance()));
		}
		this.songs.addAll(songs);
		this.states.addAll(states);
		notifyDataSetChanged();
	}


	// Intentionally empty.
	static void clearPreparing() {
	}


	// Intentionally empty.
	static void clearPlaying() {
	}

	
	
	interface SongStateCallback{
		void onStateChanged();
	}
	
	/**
	 * Holds one row's playback state; every setState, even one to the same value, calls the
	 * callback.
	 */
	public static class  SongState{
		private SongStateCallback callback;
		private PlaybackState state=PlaybackState.NOTHING;
		
		public  SongState(SongStateCallback callback){
			this.callback=callback;
		}
		
		public PlaybackState getState(){
			return state;
		}
		public void  setState(PlaybackState state){
			this.state=state;
			callback.onStateChanged();
		}
	}
	public enum PlaybackState{
		PLAYING,
		NOTHING,
		PREPARING
	}
	public List<SongState> getStates() {
		return states;
	}


	/**
	 * Called from SongSectionFragment.onResume, so rows do not keep a stale spinner or stop
	 * button. It does not touch the player itself.
	 */
	public void resetStates() {
		for(SongState mPlayingState:states){
    		mPlayingState.setState(PlaybackState.NOTHING);		
        }
		notifyDataSetChanged();
	}


}
