/*
 * Shows a paged list of users whose ids come from a sticky UserSubscriptions event. The ids are
 * cut into pages of 20, and each page becomes one user-info request. UsersParser parses each
 * response, and the result goes to showUsers or showError on the main thread through
 * UsersLoadedAction and UsersErrorAction. Scrolling near the end loads the next page, and the ids
 * and owner go into the saved state for a re-created fragment.
 */
package com.dratanex.airoke.profile.subscription;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.devspark.progressfragment.ProgressFragment;
import com.google.gson.JsonElement;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.bus.UserSubscriptions;
import com.dratanex.airoke.components.EndlessScrollListener;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.b.UserInfo;
import com.dratanex.airoke.profile.b.UserInfo3;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubscriptionFragment extends ProgressFragment {
    private static final int pageSize = 20;
    IScriptApi scriptApi = ApiRequests.getApi();
    private ListView listView;
    private SubscriptionAdapter adapter;
    private Subscription subscription;

    /**
     * Used in two different bundles: for the boolean argument, and in the saved state for the id
     * list.
     */
    public static final String subscriptionKey = "key_subscription";
    public static final String userKey = "key_user";
    private List<String> userIds;
    private UserInfo3 myInfo;

    public static SubscriptionFragment newInstance(boolean isSubscribers) {
        SubscriptionFragment f = new SubscriptionFragment();
        Bundle args = new Bundle();
        args.putSerializable(SubscriptionFragment.subscriptionKey, isSubscribers);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subscription, container, false);
        listView = (ListView) v.findViewById(R.id.profile_subscription_listView);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag picks one of two fixed titles; the host must already have set a support action
        // bar.
        boolean isSubscribers = getArguments().getBoolean(SubscriptionFragment.subscriptionKey);
        String s = isSubscribers ? "Подписчики" : "Подписки";
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(s);
        // The progress indicator stays until showUsers or showError reveals the content.
        setContentShown(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removing the sticky event consumes it, so the id list and user are read from it only
        // once; a re-created fragment reads them back from its saved state.
        UserSubscriptions event = savedInstanceState == null
                ? EventBus.getDefault().removeStickyEvent(UserSubscriptions.class)
                : new UserSubscriptions((UserInfo3) savedInstanceState.getSerializable(userKey),
                        savedInstanceState.getStringArrayList(subscriptionKey));
        userIds = event.getSubscriptions();
        myInfo = event.getUserInfo();

        // The listener's page argument is only logged; the fragment's own currentPage counter
        // decides which slice loads next.
        listView.setOnScrollListener(new EndlessScrollListener(2) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.d("caraoke", "page: " + page + " total: " + totalItemsCount);
                loadPage(++currentPage);
            }
        });

        adapter = new SubscriptionAdapter(getActivity(), new ArrayList<UserInfo>());
        listView.setAdapter(adapter);
        loadPage(currentPage);
    }

    /**
     * Last page requested; it starts at 1 and only grows, so pages load in order and this fragment
     * never asks for one twice.
     */
    private int currentPage = 1;

    private void loadPage(int page) {
        // Worked example with 45 ids: page 3 clamps endBound from 60 to 45 and takes ids 40 to 44,
        // five users; page 4 has start 60 above endBound 45 and sends nothing.
        int endBound = page * pageSize;
        if (userIds.size() < page * pageSize) {
            endBound = userIds.size();
        }
        int start = (page - 1) * pageSize;
        if (start <= endBound) {
            List<String> strings = userIds.subList(start, endBound);
            // The HashSet drops duplicate ids and their order, so rows follow the order of the
            // parsed response. Each call replaces subscription, and onDestroy cancels only the
            // latest one.
            subscription = scriptApi.getUsersInfo(ApiRequests.userIdSetParams(new HashSet<>(strings)))
                    .map(UsersParser.getInstance())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UsersLoadedAction.create(this), UsersErrorAction.create(this));
        }
    }

    static List parseUsers(JsonElement usersJson) {
        return UserInfo3.parseList(usersJson);
    }

    void showUsers(List userInfos) {
        adapter.addUsers(userInfos);
        setContentShown(true);
    }

    void showError(Throwable throwable) {
        // The content is revealed even on failure, so the spinner goes away, and rows already
        // loaded remain.
        setContentShown(true);
        MainActivityToolbar.showExceptionToast(getActivity(), throwable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so onActivityCreated can rebuild the event once the sticky one has been removed.
        outState.putSerializable(userKey, myInfo);
        outState.putStringArrayList(subscriptionKey, new ArrayList<>(userIds));
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        adapter.unsubscribe();
        super.onDestroy();
    }
}
