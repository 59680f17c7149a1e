/*
 * Shows a paged news feed that loads further pages as the list is scrolled. For each page loadPage
 * chains requests: the signed-in user's info, then the RSS for that user's ids and page, then the
 * set of user ids the news refer to, then those users' infos. The news list and the user list are
 * zipped into one list for the adapter. The small Func and Action classes in this package adapt
 * the static and instance methods here into those steps. The page counter and the composite
 * subscription are shared across loads.
 */
package com.dratanex.airoke.news;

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
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.components.EndlessScrollListener;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.notification.NewsItem;
import com.dratanex.airoke.profile.b.UserInfo3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewsFragment extends ProgressFragment {
  private ListView listView;
  private NewsAdapter adapter;
  /**
   * Holds every page request, so onDestroy cancels the earlier pages as well as the last one.
   */
  private CompositeSubscription subscription = new CompositeSubscription();
  IScriptApi api;
  /**
   * Last page requested. It starts at 1, and each scroll-triggered load raises it before loading,
   * so pages go 1, 2, 3 in order.
   */
  private int page = 1;

  public NewsFragment() {
    api = ApiRequests.getApi();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_news_events, container, false);
    listView = (ListView) v.findViewById(R.id.news_events_listView);
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The host must be an AppCompatActivity with a support action bar set, or this cast or call
    // throws.
    final AppCompatActivity activity = ((AppCompatActivity) getActivity());
    activity.getSupportActionBar().setTitle(R.string.news);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The adapter starts empty and is filled only by showNews.
    adapter = new NewsAdapter(new ArrayList<NewsItem>(), SessionState.getSessionKey(), getActivity());
    listView.setAdapter(adapter);
    // The listener's own page argument is only logged; the fragment's counter decides which page
    // loads.
    listView.setOnScrollListener(new EndlessScrollListener(1) {
      @Override
      public void onLoadMore(int page, int totalItemsCount) {
        DebugLog.log("page: " + page + " total: " + totalItemsCount);
        loadPage(++NewsFragment.this.page);
      }
    });
    // The progress view stays until showNews or showError runs for the first page.
    setContentShown(false);
    loadPage(page);
  }

  /**
   * Loads the given page of news and the users they refer to.
   */
  private void loadPage(int page) {
    Observable<UserInfo3> loadSelf = api.getUserInfo(ApiRequests.userIdParams(SessionState.getUserInfo()
            .getId()))
            .map(UserInfoParser.getInstance())
            .cache();

    // news item
    final Observable<List<NewsItem>> loadRss = loadSelf.flatMap(RssFetcher
            .create(this, page)).cache();
    // extract ids

    Observable<Set<String>> extractUserIds = loadRss.flatMap(ExtractUserIds.getInstance());
    // get users
    Observable<List<UserInfo3>> loadExtractedUsers = extractUserIds.flatMap(FetchUsers.create(this))
            .map(UsersParser.getInstance());

    // Each side emits one list per page, so the zip pairs that news list with its user list and
    // emits once.
    Observable<List<NewsItem>> combineNewsAndUserInfos = loadRss.zipWith(loadExtractedUsers, CombineNewsAndUsers.getInstance());

    // Every page's subscription joins the composite, so several pages can load at once and all are
    // cancelled together.
    subscription.add(combineNewsAndUserInfos.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NewsConsumer.create(this), NewsErrorConsumer.create(this)));
  }

  /**
   * Parses the user info.
   */
  static UserInfo3 parseUserInfo(JsonElement userInfoJson) {
    return UserInfo3.parseFirst(userInfoJson);
  }

  /**
   * Fetches rss
   */
  final Observable fetchRss(int page, UserInfo3 userInfo) {
    return api.getRSSByUsers(ApiRequests.usersPageParams(userInfo.getUserIds(), page))
            .map(NewsParser.getInstance());
  }

  /**
   * Parses news items.
   */
  static List parseNews(JsonElement rssJson) {
    return NewsItem.parseList(rssJson);
  }

  /**
   * Observable emitting the ids of the users the news refer to.
   */
  static Observable createUserIdsObservable(List news) {
    return Observable.create(UserIdsOnSubscribe.create(news));
  }

  /**
   * Emits the set of user ids of the news items and completes.
   */
  static void emitUserIds(List list, Subscriber subscriber) {
    // The HashSet collapses duplicates: three items by two users give a set of two ids. An empty
    // page still emits one empty set, so the user request is still made.
    Set<String> ids = new HashSet<>();
    for (NewsItem n : (List<NewsItem>) list) {
      ids.add(n.getUserId());
    }
    subscriber.onNext(ids);
    subscriber.onCompleted();
  }

  /**
   * Fetches users.
   */
  Observable fetchUsers(Set userIds) {
    return api.getUsersInfo(ApiRequests.userIdSetParams(userIds));
  }

  /**
   * Parses user infos.
   */
  static List parseUsers(JsonElement el) {
    return UserInfo3.parseList(el);
  }

  /**
   * Attaches the user infos to the news items.
   */
  static List mergeNewsWithUsers(List news, List userInfos) {
    return NewsItem.attachUserInfos(news, userInfos);
  }

  /**
   * Method to consume updates and to show them.
   */
  final void showNews(List news) {
    Log.d("caraoke", news.toString());
    // Later pages call setContentShown(true) again, which leaves the already shown content in
    // place.
    adapter.addNews(news);
    setContentShown(true);
  }

  /**
   * Method to show errors during updates.
   */
  void showError(Throwable throwable) {
    setContentShown(true);
    MainActivityToolbar.showExceptionToast(getActivity(), throwable);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (subscription != null) subscription.unsubscribe();
  }
}
