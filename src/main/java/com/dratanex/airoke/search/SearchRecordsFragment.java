/*
 * Searches records by text and appends each page to a HotRecordAdapter, each record paired with
 * its owner's user info. Text of at least 3 characters, Done, or a load-more from the scroll
 * listener calls searchRecords, which passes a trigger item, runs the record request once,
 * collects owner ids, fetches only owners missing from userInfoCache and zips records with users.
 * Results and errors are handled on the main thread. Only the latest pipeline is kept, so the next
 * query or onDestroy can cancel it.
 */
package com.dratanex.airoke.search;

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
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.hotrecords.HotRecordAdapter;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.api.model.RecordUserPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchRecordsFragment extends ProgressFragment {
    IScriptApi api = ApiRequests.getApi();
    /**
     * Latest search pipeline; text changes, Done and onDestroy unsubscribe it before going on.
     */
    private Subscription subscription;
    private EditText searchEditText;
    private ListView listView;
    private HotRecordAdapter adapter;
    /**
     * Last page asked for; searchRecords sets it, so a new query resets it to 1 and the first
     * load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Last typed text of at least 3 characters; Done and load-more reuse it, and it stays null
     * until such text is typed.
     */
    private String searchString;
    /**
     * User id to UserInfo3 for every owner fetched so far; created in onCreate, so it outlives
     * view recreation and owners seen on earlier pages or queries are not requested again.
     */
    private Map<String, UserInfo3> userInfoCache;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfoCache = new HashMap<>();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_search_section, container, false);

        this.listView = (ListView) v.findViewById(R.id.search_listView);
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

        adapter = new HotRecordAdapter(
                new ArrayList<>(),
                SessionState.getSessionKey(),
                getActivity()
        );

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new EndlessScrollListener(2) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.d("caraoke", "page: " + page + " total: " + totalItemsCount);
                // Pre-increments the field: after page 1 this asks for page 2; the listener's own
                // page argument is only logged, and pages above 1 are never delayed.
                searchRecords(searchString, ++SearchRecordsFragment.this.page, true);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke cancels the running search; text now under 3 characters starts
                // nothing and leaves the old rows in the list.
                if (subscription != null) subscription.unsubscribe();

                if (s.length() >= 3) {
                    searchString = s.toString();
                    adapter.clear();
                    // With the delay, a keystroke within 2000 ms unsubscribes before any request
                    // is made, so only a pause in typing searches.
                    searchRecords(searchString, 1, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(RecordsEditorActionListener.create(this));
    }


    boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done searches page 1 without the delay, using the last query of at least 3 characters.
        // The list is cleared first, so the shown page is not appended twice.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (subscription != null) subscription.unsubscribe();
            adapter.clear();
            searchRecords(searchString, 1, false);
            return true;
        }
        return false;
    }

    private void searchRecords(String searchstring, int page, boolean withDelay) {
        this.page = page;
        // The trigger item is produced on io and observed on the main thread, where
        // RecordsLoadingAction runs before the search starts.
        Observable<Object> progress = Observable.create(TriggerSubscribe.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(RecordsLoadingAction.create(this));

        // Cached so that both the record list and the user id extraction share one request
        Observable<List<RecordInfo>> searchRecordsRaw = api.searchRecords(
                        ApiRequests.searchParams(SessionState.getUserInfo().getId(), searchstring, page))
                .map(ParseRecordsFunc.getInstance())
                .subscribeOn(Schedulers.io())
                .cache();

        Observable<List<RecordInfo>> records = progress.flatMap(
                RecordsRequestFunc.create(searchRecordsRaw))
                .subscribeOn(Schedulers.io());

        // Owner ids go into a set, so a user owning several records on the page is looked up once.
        Observable<Set<String>> userIds = searchRecordsRaw
                .flatMap(ExtractUserIdsFunc.create(this))
                .subscribeOn(Schedulers.io());

        // loadUsers removes cached ids, then either requests the rest or emits the cache directly.
        Observable<List<UserInfo3>> loadedUsers = userIds
                .flatMap(LoadUsersFunc.create(this))
                .subscribeOn(Schedulers.io());

        // Pairs the records list with a user list that holds every cached user, not only this
        // page's owners.
        Observable<List<RecordUserPair>> combineRecordsAndUserInfos =
                records.zipWith(loadedUsers, ListZipFunc.getInstance())
        .subscribeOn(Schedulers.io());

        // Only a page-1 search from typing waits 2000 ms before subscribing; Done and later pages
        // start at once.
        if (page == 1 && withDelay) combineRecordsAndUserInfos = SearchUtils.delay(combineRecordsAndUserInfos, 2000);

        // Results and errors arrive on the main thread, where the adapter and progress view can be
        // changed.
        subscription = combineRecordsAndUserInfos
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        RecordsResultsAction.create(this),
                        RecordsErrorAction.create(this));
    }

    /**
     * Emits one placeholder object and completes; only the item's arrival matters, and the log
     * shows the running thread.
     */
    static void emitTrigger(Subscriber subscriber) {
        Log.d("caraoke", "show Progress" + Thread.currentThread().getName());
            subscriber.onNext(new Object());
            subscriber.onCompleted();
    }

    void showLoading(Object o) {
        setContentShown(false);
    }

    static List parseRecords(JsonElement el) {
        return RecordInfo.parseList(el);
    }


    static Object passThrough(Observable obs, Object obj) {
        return obs;
    }

    /**
     * Each subscription builds a fresh set of the records' owner ids on the subscribing thread; an
     * empty list gives an empty set.
     */
    Observable extractUserIds(final List records) {
        return Observable.create(new Observable.OnSubscribe<Set<String>>() {
            public void call(Subscriber subscriber) {
                emitUserIds(subscriber);
            }

            public void emitUserIds(Subscriber<? super Set<String>> subscriber) {
                Log.d("caraoke", "extracts " + Thread.currentThread().getName());

                Set<String> userIds = new HashSet();

                for (RecordInfo record: (List<RecordInfo>) records) {
                    userIds.add(record.getRecordOwner());
                }
                subscriber.onNext(userIds);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Removes cached ids from the given set itself. Example: ids {a, b, c} with a cached requests
     * {b, c}, and cacheUsers then returns a, b and c. An empty remainder makes no request and
     * emits the cache.
     */
    Observable loadUsers(Set set) {
        // Only users that are not cached yet are requested
        for (String id: new ArrayList<String>(set)) {
            if (userInfoCache.get(id) != null) set.remove(id);
        }

        return set.size() != 0 ? api.getUsersInfo(ApiRequests.userIdSetParams(set))
                .map(OwnersJsonMapper.getInstance())
                .map(CacheUsersFunc.create(this)) :
                Observable.create(CachedUsersSubscribe.of(this));
    }

    static List parseUsers(JsonElement el) {
        return UserInfo3.parseList(el);
    }

    /**
     * A user whose id is already cached replaces the old entry; the result is a new snapshot of
     * all cached users in HashMap order.
     */
    ArrayList cacheUsers(List list) {
        for (UserInfo3 userInfo: (List<UserInfo3>) list) {
            userInfoCache.put(userInfo.getId(), userInfo);
        }

        return new ArrayList(userInfoCache.values());
    }

    void emitCachedUsers(Subscriber subscriber) {
        subscriber.onNext(new ArrayList(userInfoCache.values()));
        subscriber.onCompleted();
    }

    static List combineRecords(List records, List userinfos) {
        return RecordUserPair.pairRecords(records, userinfos);
    }

    /**
     * Appends; the list is cleared when the query text changes and at Done.
     */
    void showRecords(List list) {
        adapter.addRecords(list);
        setContentShown(true);
    }

    /**
     * Shows the content again so the progress indicator does not stay up after a failure.
     */
    void showError(Throwable t) {
        setContentShown(true);
        MainActivityToolbar.showExceptionToast(getActivity(), t);
    }

    @Override
    public void onDestroy() {
        // Keeps a late result from touching the adapter or activity of a destroyed fragment.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }
}
