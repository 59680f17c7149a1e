/*
 * Shows one hot-records section as an endlessly scrolling list, loaded one page at a time. Each
 * page goes through a single Rx chain in loadRecords: the record list is fetched and parsed, the
 * owners' ids are collected, only owners missing from userInfoCache are fetched, and the records
 * are zipped with the cached users into pairs that are appended to the adapter. The small Func1,
 * Action1 and OnSubscribe classes of this package call back into the static and package-level
 * helpers here. userInfoCache lives as long as the fragment, so owners seen on earlier pages are
 * not requested again.
 */
package com.dratanex.airoke.hotrecords;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.devspark.progressfragment.ProgressFragment;
import com.google.gson.JsonElement;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.api.RecordsCallback;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.api.model.RecordUserPair;
import com.dratanex.airoke.components.EndlessScrollListener;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.b.UserInfo3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotRecordSectionFragment extends ProgressFragment implements RecordsCallback {
	/**
	 * The section's API call is the only argument and is read back in onActivityCreated.
	 */
	public static HotRecordSectionFragment newInstance(String sectionApiCall) {
		HotRecordSectionFragment f = new HotRecordSectionFragment();

		Bundle args = new Bundle();
		args.putString("section", sectionApiCall);
		f.setArguments(args);

		return f;
	}

	private String sectionName;
	private HotRecordAdapter recordAdapter;
	private ListView listView;
	IScriptApi api;
	private Subscription subscription;
	/**
	 * Maps user id to user info and is filled by cacheUserInfos. It is created in onCreate, which
	 * runs before onActivityCreated starts any load.
	 */
	private Map<String, UserInfo3> userInfoCache;
	/**
	 * Last page requested; it starts at 1 and only the scroll listener increases it.
	 */
	private int page = 1;

	public HotRecordSectionFragment() {
		api = ApiRequests.getApi();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfoCache = new HashMap<>();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hotrec_section, container, false);
		listView = (ListView) v.findViewById(R.id.hotrec_section_listView);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		recordAdapter = new HotRecordAdapter(new ArrayList<RecordUserPair>(),
				SessionState.getSessionKey(), getActivity());
		listView.setAdapter(recordAdapter);
		// The listener's own page argument is only logged. The fragment's counter is
		// pre-incremented, so the first load-more asks for page 2.
		listView.setOnScrollListener(new EndlessScrollListener(2) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				Log.d("caraoke", "page: " + page + " total: " + totalItemsCount);
				loadRecords(sectionName, ++HotRecordSectionFragment.this.page);
			}
		});
		sectionName = getArguments().getString("section");

		// Hides the content behind the progress view until onRecordsLoaded or the error path shows
		// it again.
		setContentShown(false);
		loadRecords(sectionName, page);
	}

	private void loadRecords(String sectionApiCall, int page) {
		// cache() makes both branches of the zip below share one request and one parse, instead of
		// each branch subscribing to the API.
		Observable<List<RecordInfo>> getHotRecords = api
				.getHotRecords(ApiRequests.typePageParams(sectionApiCall, page))
				.observeOn(AndroidSchedulers.mainThread())
				.map(RecordsParser.getInstance())
				.cache();

		// Each record list becomes the set of its owners' ids, which decides which users to fetch.
		Observable<Set<String>> extractUserIds = getHotRecords.flatMap(RecordsToObservable.getInstance());
		Observable<List<UserInfo3>> loadExtractedUsers = extractUserIds.flatMap(FetchUserInfosFunc.create(this));

		// zipWith pairs the single record list with the single user list. That user list holds
		// every cached user, not only this page's owners, and both lists go to
		// RecordUserPair.pairRecords.
		Observable<List<RecordUserPair>> combineSectionAndUserInfos =
				getHotRecords.zipWith(loadExtractedUsers, ListMergeFunc.getInstance());


		// Only the latest page's subscription is kept, and onDestroy unsubscribes that one.
		subscription = combineSectionAndUserInfos
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(ListConsumer.create(this), ErrorConsumer.create(this));
	}

	static List parseRecords(JsonElement element) {
		return RecordInfo.parseList(element);
	}

	static Observable createUserIdsObservable(final List records) {
		return Observable.create(UserIdsOnSubscribe.create(records));
	}

	/**
	 * Duplicate owners collapse in the set (three records by two users emit two ids), and then the
	 * stream completes.
	 */
	static void emitUserIds(List list, Subscriber subscriber) {
		Set<String> ids = new HashSet<>();
		for (RecordInfo record : (List<RecordInfo>)list) {
			ids.add(record.getRecordOwner());
		}
		subscriber.onNext(ids);
		subscriber.onCompleted();
	}

	// Loads only the users not cached yet; emits the cache when nothing is left to load
	Observable fetchUserInfos(Set userIds) {
		// Iterates over a copy because ids are removed from the passed set inside the loop; the
		// caller's set is changed in place.
		for (String userId : new ArrayList<String>(userIds)) {
			if (userInfoCache.get(userId) != null)
				userIds.remove(userId);
		}

		// Copies the remaining ids into an insertion-ordered set, then refills the same set from
		// that copy.
		Set setItems = new LinkedHashSet<>(userIds);
		userIds.clear();
		userIds.addAll(setItems);

		// If ids remain, they are fetched, parsed and merged into the cache, and the whole cache
		// is emitted; if none remain, the cache is emitted as it is. Example: page 1 with owners a
		// and b and an empty cache fetches both; page 2 with owners b and c fetches only c and
		// emits a, b and c.
		return userIds.size() != 0 ? api.getUsersInfo(ApiRequests.userIdSetParams(userIds))
				.map(UserInfosParser.getInstance())
				.map(CacheUserInfosFunc.create(this))
				: Observable.create(UserInfosOnSubscribe.create(this));
	}

	static List parseUserInfos(JsonElement el) {
		return UserInfo3.parseList(el);
	}

	/**
	 * A later entry for the same id replaces the earlier one. Returns a fresh list of all cached
	 * users, not just the ones passed in.
	 */
	ArrayList cacheUserInfos(List userInfos) {
		for (UserInfo3 userInfo : (List<UserInfo3>)userInfos)
			userInfoCache.put(userInfo.getId(), userInfo);

		return new ArrayList<>(userInfoCache.values());
	}

	// emit Cached UserInfos
	void emitCachedUsers(Subscriber subscriber) {
		// Emits a copy, so the subscriber's list does not change when the cache does.
		subscriber.onNext(new ArrayList<>(userInfoCache.values()));
		subscriber.onCompleted();
	}

	static List combineRecordsAndUsers(List records, List userInfos) {
		return RecordUserPair.pairRecords(records,
				userInfos);
	}

	void applyElements(List elements) {
		onRecordsLoaded(elements);
	}

	void showError(Throwable throwable) {
		DebugLog.log(throwable.getMessage());
		getActivity().runOnUiThread(ShowContentRunnable.create(this));
		MainActivityToolbar.showExceptionToast(getActivity(), throwable);
	}

	final void showContent() {
		setContentShown(true);
	}

	@Override
	public void onRecordsLoaded(List<RecordUserPair> elements) {
		recordAdapter.addRecords(elements);
		setContentShown(true);
	}

	@Override
	public void onDestroy() {
		Log.d("caraoke", getClass().getSimpleName() + " onDestroy");
		// subscription is null until the first load starts.
		if (subscription != null)
			subscription.unsubscribe();
		super.onDestroy();
	}
}
