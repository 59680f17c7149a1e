/*
 * Hosts the hot-records tabs: it fetches the list of sections, turns it into tab headers and gives
 * them to a SectionPagerAdapter behind a ViewPager with a tab strip. The fetch starts in
 * onCreateView and is parsed by SectionsParser before the switch to the main thread. It ends in
 * showSections or showError, reached through SectionsLoadedAction or SectionsErrorAction on the
 * main thread. Both end paths take down the progress view.
 */
package com.dratanex.airoke.hotrecords;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.devspark.progressfragment.ProgressFragment;
import com.google.gson.JsonElement;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.api.IScriptApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class HotRecordsFragment extends ProgressFragment {
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private IScriptApi api;
	/**
	 * Starts as an empty subscription so onDestroyView can unsubscribe even if loadSections never ran.
	 */
	private Subscription subscription = Subscriptions.empty();

	public HotRecordsFragment() {
		this.api = ApiRequests.getApi();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((AppCompatActivity)getActivity()).getSupportActionBar()
				.setTitle("Горячие записи");

		View v = inflater.inflate(R.layout.fragment_hotrecords, container, false);

		viewPager = (ViewPager) v.findViewById(R.id.hotrec_pager);
		// Keeps up to ten pages on each side of the current one alive, so pages already created
		// are not torn down as the user switches tabs.
		viewPager.setOffscreenPageLimit(10);
		tabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.hotrec_pager_title_strip);

		// Runs each time the view is created; onDestroyView cancels the previous load.
		loadSections();

		return v;
	}

	private void loadSections() {
		subscription = api.getHotRecordSections(ApiRequests.hotTagParams(null))
				.map(SectionsParser.getInstance())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(SectionsLoadedAction.create(this), SectionsErrorAction.create(this));
	}

	// Parses "request-name;request-name;..." into section headers, skipping "killer" and "free"
	static List parseSections(JsonElement element) {
		// The response must be an object whose "string" member holds entries separated by ";", and
		// each entry is split on "-". Entries whose first part is killer or free are dropped, and
		// the second part becomes the first Section argument. Example: "top-hot;killer-x" yields
		// one Section("hot", "top"). An entry with no "-" throws ArrayIndexOutOfBoundsException.
		DebugLog.log(element.toString());
		List<SectionPagerAdapter.Section> sectionHeaders = new ArrayList<>();

		String[] sections = element.getAsJsonObject().get("string").getAsString().split(";");
		for (String s : sections) {
			String[] nameAndRequest = s.split("-");
			if (nameAndRequest[0].equals("killer") || nameAndRequest[0].equals("free"))
				continue;

			sectionHeaders.add(new SectionPagerAdapter.Section(nameAndRequest[1], nameAndRequest[0]));
		}
		return sectionHeaders;
	}

	/**
	 * Builds a new adapter on each call, replacing any previous tabs, and binds the tab strip only
	 * after the pager has its adapter.
	 */
	void showSections(List hotRecordHeaders) {
		viewPager.setAdapter(new SectionPagerAdapter(getChildFragmentManager(),
				getActivity(), hotRecordHeaders));
		tabStrip.setViewPager(viewPager);
		setContentShown(true);
	}

	void showError(Throwable throwable) {
		DebugLog.log(throwable.getMessage());
		MainActivityToolbar.showExceptionToast(getActivity(), throwable);
		setContentShown(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops a pending load from calling back into a destroyed view; onCreateView loads again.
		subscription.unsubscribe();
	}
}
