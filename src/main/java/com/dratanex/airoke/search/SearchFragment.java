/*
 * Song search screen that runs a query as the user types and loads further pages as the list
 * scrolls. search builds an RxJava chain: a progress step shows the spinner, the song search
 * yields ids, the ids fetch song details, and the details are zipped with record counts before
 * rows are appended on the main thread. The subscription field holds the chain in flight, so each
 * new query, editor action or destroy cancels it. The fields mediaPlayer, progressView, btnPlay,
 * btnStop and playingState are written by SearchPlayerCallback to track the row whose preview
 * plays.
 */
package com.dratanex.airoke.search;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.devspark.progressfragment.ProgressFragment;
import com.google.gson.JsonElement;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.components.EndlessScrollListener;
import com.dratanex.airoke.library.model.Song;
import com.dratanex.airoke.library.model.SongInfo;
import com.dratanex.airoke.library.view.SongAdapter;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.ICaraokeApi;
import com.dratanex.airoke.network.api.IScriptApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchFragment extends ProgressFragment {


    private ListView listView;
    IScriptApi scriptApi = ApiRequests.getApi();
    ICaraokeApi caraokeApi = CaraokeApiProvider.getApi();
    private SongAdapter adapter;
    private String searchString;
    private EditText searchEditText;
    private Subscription subscription;
    /**
     * Number of the last requested page; search overwrites it and the scroll listener
     * pre-increments it to ask for the next page.
     */
    private int page = 1;
    /**
     * Created and released by SearchPlayerCallback; the lifecycle methods below pause, stop and
     * release it.
     */
    MediaPlayer mediaPlayer;
    View progressView;
    View btnPlay;
    View btnStop;
    SongAdapter.SongState playingState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_section, container, false);

        listView = (ListView) v.findViewById(R.id.search_listView);
        searchEditText = (EditText) v.findViewById(R.id.search_edit_text);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShown(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SongAdapter(getActivity(), new ArrayList<Song>(), new SearchPlayerCallback(this));

        // Attach the adapter to the listView.
        listView.setAdapter(adapter);

        // The listener's own page number is only logged; the fragment's counter is used instead,
        // so after a typed query sets it to 1, the first load-more asks for page 2 of the same
        // searchString, appended with no delay.
        listView.setOnScrollListener(new EndlessScrollListener(2) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.d("caraoke", "page: " + page + " total: " + totalItemsCount);
                search(searchString, ++SearchFragment.this.page, true);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A pending search is cancelled on every change, even one that leaves fewer than 3
                // chars, so results of an older query never land in the list.
                if (subscription != null) {
                    subscription.unsubscribe();
                }

                // For example, typing "ab" only cancels; a third char clears the rows and their
                // playback states and starts page 1 with the first-page delay.
                if (s.length() >= 3) {
                    searchString = s.toString();
                    adapter.clear();
                    adapter.getStates().clear();
                    search(searchString, 1, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(SongsEditorActionListener.create(this));
    }

    /**
     * Returning true only for IME_ACTION_DONE marks that key as consumed; any other action returns
     * false and is left to default handling.
     */
    boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            // Searches again for the last query of 3 or more chars, without the first-page delay.
            // searchString is null if no such query was typed. The list is cleared first, as for
            // a typed query, so the page shown already is not added twice.
            adapter.clear();
            adapter.getStates().clear();
            search(searchString, 1, false);
            return true;
        }
        return false;
    }

    private void search(String searchstring, int page, boolean withDelay) {
        this.page = page;

        // The chain starts from a single null item, so LoadingAction switches to the progress view
        // on the main thread before the search request.
        Observable withProgress = Observable.just(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(LoadingAction.create(this));

        Observable<Map<String, Integer>> fetchRecordsCounts = scriptApi.getRecordsCount()
                .map(RecordsCountFunc.getInstance())
                .subscribeOn(Schedulers.io());

        Observable<Set<String>> searchRequestRaw = caraokeApi.searchSongs(CaraokeApiProvider.searchRequest(SessionState.getSessionKey(), searchstring, page))
                .map(SongIdsFunc.getInstance())
                .subscribeOn(Schedulers.io());

        // The flatMap function runs only after withProgress emits, after the loading action, so
        // the observable that SearchRequestFunc returns is subscribed only then.
        Observable<Set<String>> searchRequest =  withProgress.flatMap(SearchRequestFunc.create(searchRequestRaw));


        // Each id set becomes one details request through SongInfosFunc, and SongMapFunc maps its
        // JSON reply to a Map of SongInfo values.
        Observable<Map<String, SongInfo>> fetchSongInfos = searchRequest.flatMap(SongInfosFunc.create(this))
                .map(SongMapFunc.getInstance())
                .subscribeOn(Schedulers.io());

        // zip pairs the first song-info map with the first record-count map, so rows appear only
        // when both requests succeed; an error in either goes to ErrorAction.
        Observable<List<Song>> combineAll = Observable.zip(fetchSongInfos, fetchRecordsCounts, MergeMapsFunc.getInstance())
                .subscribeOn(Schedulers.io());

        // The subscription is kept so later queries, the done key and onDestroy can cancel this
        // request.
        subscription = combineAll.compose(FirstPageDelayTransformer.create(page, withDelay))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultsAction.create(this), ErrorAction.create(this));
    }

    void showLoading(Object o) {
        setContentShown(false);
    }

    static Map mapRecordsCounts(JsonElement jsonElement) {
        Log.d("caraoke", "mappedByIdRecordsCount " + jsonElement.toString());
        return SongInfo.parseRecordCounts(jsonElement);
    }

    static Set extractSongIds(JsonElement jsonElement) {
        Log.d("caraoke", "extractSongsIdsFromSearchJson " + jsonElement.toString());
        return SearchUtils.parseSongIds(jsonElement);
    }


    static Object passThrough(Observable observable, Object o) {
        return observable;
    }

    Observable fetchSongsById(Set songsIds) {
        return caraokeApi.multipleSongsById(CaraokeApiProvider.joinIds(songsIds), SessionState.getSessionKey());
    }

    static Map mapSongInfos(JsonElement jsonElement) {
        Log.d("caraoke", "mappedByIdFromJsonArray " + jsonElement.toString());
        return SongInfo.parseSongInfos(jsonElement);
    }

    /**
     * Builds one Song per SongInfo in the iteration order of songInfos.values(), each made with
     * its id and false and then given its SongInfo; an empty map gives an empty list.
     */
    static List combineSongs(Map songInfos, Map recordCounts) {
        Log.d("caraoke", "zip " + Thread.currentThread()
                .getName());
        List<Song> songs = new ArrayList<>();
        for (Object o : songInfos.values()) {
            SongInfo songInfo = (SongInfo) o;
            Song song = new Song(songInfo.getId(), false);
            song.setSongInfo(songInfo);
            songs.add(song);
        }
        return songs;
    }

    /**
     * Only a first page with withDelay goes to SearchUtils.delay with 2000; for example, a typed
     * query (1, true) is delayed, while a load-more (2, true) or the done key (1, false) returns
     * obs unchanged.
     */
    static Observable delayIfFirstPage(int page, boolean withDelay, Observable obs) {
        if (page == 1 && withDelay) {
            return SearchUtils.delay(obs, 2000);
        }
        return obs;
    }

    void showResults(List songs) {
        adapter.addSongs(songs);
        setContentShown(true);
    }

    /**
     * The content is shown again before the toast so a failed request does not leave the spinner
     * up.
     */
    void showError(Throwable throwable) {
        setContentShown(true);
        MainActivityToolbar.showExceptionToast(getActivity(), throwable);
    }


    @Override
    public void onPause() {
        super.onPause();
        // IllegalStateException is caught and logged because the player may be in a state that
        // rejects pause, and the lifecycle callback should not crash on it.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                Log.e("caraoke", "Media player: " + e.getMessage());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e("caraoke", "Media player: " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The search is cancelled first so ResultsAction no longer reaches the adapter; the player
        // is released and set to null so later checks skip it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
