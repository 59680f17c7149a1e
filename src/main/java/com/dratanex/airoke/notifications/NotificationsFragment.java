/*
 * Shows the signed-in user's notifications in a paged list. onActivityCreated creates an empty
 * adapter, hides the content behind the progress view and loads page 1, and the endless scroll
 * listener's onLoadMore loads each next page. Each page is requested on an IO thread, mapped from
 * JSON to items by NotificationsParser, and delivered on the main thread to showNotifications or
 * showError.
 */
package com.dratanex.airoke.notifications;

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
import com.dratanex.airoke.news2.NewsItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationsFragment extends ProgressFragment {

  /**
   * Holds only the most recent page request; loadPage overwrites it and onDestroy unsubscribes it.
   */
  private Subscription subscription;
  private IScriptApi api = ApiRequests.getApi();
  private NotificationsAdapter adapter;
  private ListView listView;
  /**
   * Last requested page, starting at 1; the scroll listener increments it before each further
   * load.
   */
  private int page = 1;

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notif_notifications, container, false);
    listView = (ListView) view.findViewById(R.id.notif_notifications_listView);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    // The cast requires the host to be an AppCompatActivity with a support action bar, or this
    // line throws.
    activity.getSupportActionBar().setTitle("Уведомления");
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    adapter = new NotificationsAdapter(new ArrayList<NewsItem>(), SessionState.getSessionKey(), getActivity());
    listView.setAdapter(adapter);
    listView.setOnScrollListener(new EndlessScrollListener(1) {
      @Override
      public void onLoadMore(int page, int totalItemsCount) {
        Log.d("caraoke", "page: " + page + " total: " + totalItemsCount);
        // The listener's own page argument is only logged; the fragment's counter decides which
        // page is fetched, so the requests go 1, then 2, 3 and so on.
        loadPage(++NotificationsFragment.this.page);
      }
    });
    // Content stays hidden until the first page or an error arrives; both showNotifications and
    // showError reveal it.
    setContentShown(false);
    loadPage(page);
  }

  private void loadPage(int page) {
    // Requires a signed-in session, because the user id is read from SessionState on each load.
    String userId = SessionState.getUserInfo().getId();
    Observable<List<NewsItem>> loadNotifications =
            api.getNotificationsByUser(ApiRequests.userPageParams(userId, page))
                    .map(NotificationsParser.getInstance());
    subscription = loadNotifications
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NotificationsLoadedAction.create(this), LoadErrorAction.create(this));
  }

  static List<NewsItem> parseNotifications(JsonElement element) {
    return NewsItem.listFromJson(element);
  }

  void showNotifications(List notifications) {
    Log.d("caraoke", notifications.toString());
    adapter.addNotifications(notifications);
    setContentShown(true);
  }

  void showError(Throwable throwable) {
    DebugLog.log(throwable.getMessage());
    setContentShown(true);
    MainActivityToolbar.showExceptionToast(getActivity(), throwable);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (subscription != null) subscription.unsubscribe();
  }

}
