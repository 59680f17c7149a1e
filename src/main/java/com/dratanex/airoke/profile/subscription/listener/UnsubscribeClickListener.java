/*
 * Button click handler that removes the current user's subscription to the target. A click loads
 * the target's first page of notifications, deletes the first add-me notice from the current user
 * if there is one, then sends the unsubscribe request. Success posts a SubscriptionChangedEvent,
 * relabels the button and swaps in a SubscribeClickListener. An error shows a toast and re-enables
 * the button with this listener still attached.
 */
package com.dratanex.airoke.profile.subscription.listener;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.news2.NewsItem;
import com.dratanex.airoke.profile.a.SubscriptionChangedEvent;
import com.dratanex.airoke.profile.b.UserInfo;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UnsubscribeClickListener implements View.OnClickListener {
    private Button button;
    private UserInfo targetUser;
    private UserInfo currentUser;
    private Context context;
    private Subscription subscription;
    IScriptApi api = ApiRequests.getApi();

    public UnsubscribeClickListener(Context ctx, Subscription loading, Button subscribeBtn,
                                    UserInfo subscribeTo, UserInfo userFrom) {
        button = subscribeBtn;
        targetUser = subscribeTo;
        currentUser = userFrom;
        context = ctx;
        subscription = loading;
    }

    @Override
    public void onClick(View v) {
        button.setText("- Отписаться");
        button.setEnabled(false);

        // Only page 1 of the target's notifications is searched, so an add-me notice further back
        // is left in place.
        Observable<NewsItem> findNotifyFromMe = api
                .getNotificationsByUser(ApiRequests.userPageParams(targetUser.getUserId(), 1))
                .map(NotificationListParser.getInstance())
                .flatMap(FirstMatchingFunc.create(this));

        Observable deleteNotifyFromMe = findNotifyFromMe
                .flatMap(DeleteNotifyFunc.create(this))
                .defaultIfEmpty(null);


        Observable<JsonElement> postSubscription = api.subscribeToUser(ApiRequests.subscriptionParams(currentUser.getUserId(), targetUser.getUserId(), false));
        subscription = deleteNotifyFromMe.flatMap(ThenUnsubscribeFunc.create(postSubscription))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnsubscribedAction.create(this), UnsubscribeErrorAction.create(this));
    }

    static List parseNotifications(JsonElement element) {
        return NewsItem.listFromJson(element);
    }

    Observable firstMatching(List notificationElements) {
        // takeFirst emits at most one item and completes empty when nothing matches, which the
        // defaultIfEmpty in onClick handles.
        return Observable.from(notificationElements).takeFirst(AddMeFilterFunc.create(this));
    }

    Boolean isAddMeFromUser(NewsItem ne) {
        // Both kinds of add-me count, and the sender must be the current user, compared by id with
        // equals.
        return ne.getFromUser().getUserId().equals(currentUser.getUserId()) &&
                (ne.getType() == NewsItem.NewsType.ADD_ME ||
                        ne.getType() == NewsItem.NewsType.ADD_ME_HIDDEN);
    }

    Observable deleteNotify(NewsItem ne) {
        return api.deleteNotify(ApiRequests.notifyParams(ne.getId()));
    }

    /**
     * Ignores the delete result, which is null when nothing was deleted, and returns the
     * unsubscribe observable.
     */
    static Object passThrough(Observable observable, Object o) {
        return observable;
    }

    void onUnsubscribed(Object o) {
        EventBus2.INSTANCE.postOnMainThread(new SubscriptionChangedEvent(targetUser.getUserId(), false));
        button.setEnabled(true);

        button.setText("+ Подписаться");
        // Swapping the listener makes the next tap subscribe again; the current chain's handle is
        // passed on.
        button.setOnClickListener(new SubscribeClickListener(context, subscription, button, targetUser, currentUser));
    }

    void onUnsubscribeFailed(Object throwable) {
        DebugLog.log(throwable.toString());
        MainActivityToolbar.showExceptionToast(context, (Throwable) throwable);
        button.setEnabled(true);
    }
}
