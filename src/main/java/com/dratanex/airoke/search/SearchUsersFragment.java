/*
 * Searches users by text and appends each page to a SubscriptionAdapter. Text of at least 3
 * characters, Done, or a load-more from the scroll listener calls searchUsers, which first
 * subscribes to a progress step that hides the content and emits one item, then flat-maps that
 * item into the user search parsed by UsersJsonMapper. Results go to showUsers and failures to
 * showError, on the main thread. Only the latest pipeline is held, so the next query or onDestroy
 * can cancel it.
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
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.model.UserInfo;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.profile.subscription.SubscriptionAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchUsersFragment extends ProgressFragment {
    IScriptApi api = ApiRequests.getApi();
    /**
     * Latest search pipeline; text changes, Done and onDestroy unsubscribe it first.
     */
    private Subscription subscription;
    private EditText searchEditText;
    private ListView listView;
    private SubscriptionAdapter adapter;
    /**
     * Last page asked for; searchUsers sets it, so a new query restarts at 1 and the first
     * load-more asks for 2.
     */
    private int page = 1;
    /**
     * Last text of at least 3 characters; reused by Done and load-more, null until such text is
     * typed.
     */
    private String searchString;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_search_section, container, false);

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


        adapter = new SubscriptionAdapter(getActivity(),
                new ArrayList<>());

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new EndlessScrollListener(2) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.d("caraoke", "page: " + page + " total: " + totalItemsCount);
                // Pre-increments the field; the listener's own page argument is only logged, and
                // pages past 1 are never delayed.
                searchUsers(searchString, ++SearchUsersFragment.this.page, true);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any keystroke cancels the running search; text under 3 characters starts nothing
                // and leaves the old rows.
                if (subscription != null) subscription.unsubscribe();

                if (s.length() >= 3) {
                    searchString = s.toString();
                    adapter.clear();
                    // The 2000 ms wait lets a following keystroke cancel this search before its
                    // request is subscribed.
                    searchUsers(searchString, 1, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(UsersEditorActionListener.create(this));
    }



    boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done skips the delay and reuses the last query that reached 3 characters; the list is
        // cleared first, so the shown page is not appended twice.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (subscription != null) subscription.unsubscribe();
            adapter.clear();
            searchUsers(searchString, 1, false);
            return true;
        }
        return false;
    }


    private void searchUsers(String searchstring, int page, boolean withDelay) {
        this.page = page;

        // As the innermost subscribeOn, this keeps showProgress on the main thread despite the io
        // subscribeOn added later, so it may touch views.
        Observable<Object> progress = Observable.create(ProgressOnSubscribe.create(this))
                .subscribeOn(AndroidSchedulers.mainThread());

        Observable<JsonElement> rawUsersInfos = api.searchUsers(
                        ApiRequests.stringPageParams(searchstring, page));


        Observable<List<UserInfo>> parsedUsers = rawUsersInfos
                .map(UsersJsonMapper.getInstance());

        // The progress observable runs first, then the actual search replaces its item
        Observable<List<UserInfo>> loadedUsers = progress.flatMap(UsersRequestFunc
                .create(parsedUsers));



        // Only a page-1 search from typing waits; Done and later pages subscribe at once.
        if (page == 1 && withDelay) loadedUsers = SearchUtils.delay(loadedUsers, 2000);


        // Delivery on the main thread lets showUsers and showError change the adapter and progress
        // view.
        subscription = loadedUsers
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UsersSuccessAction.create(this), UsersErrorAction.create(this));
    }


    /**
     * The null item only signals that the content is hidden; completing right after lets flatMap
     * finish once the search does.
     */
    void showProgress(Subscriber s) {
        Log.d("caraoke", "progress " + Thread.currentThread().getName());
        setContentShown(false);
        s.onNext(null);
        s.onCompleted();
    }

    /**
     * The log shows which thread does the parsing.
     */
    static List parseUsers(JsonElement el) {
        Log.d("caraoke", "map " + Thread.currentThread().getName());
        return UserInfo3.parseList(el);
    }

    /**
     * Returns its first argument and ignores the second.
     */
    static Object passThrough(Observable obs, Object obj) {
        return obs;
    }

    /**
     * Appends; the list is cleared when the query text changes and at Done.
     */
    void showUsers(List list) {
        adapter.appendUsers(list);
        setContentShown(true);
    }

    void showError(Throwable e) {
        setContentShown(true);
        MainActivityToolbar.showExceptionToast(getActivity(), e);
    }

    @Override
    public void onDestroy() {
        // Stops a late result from touching the adapter or activity of a destroyed fragment.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }
}
