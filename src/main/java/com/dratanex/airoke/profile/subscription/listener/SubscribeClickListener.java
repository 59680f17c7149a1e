/*
 * Button click handler that subscribes the current user to the target user. A click disables the
 * button and sends the subscribe request. Once that request emits, a notification to the target
 * and an RSS post are sent together. When both finish, the listener posts a
 * SubscriptionChangedEvent, relabels the button and replaces itself with an
 * UnsubscribeClickListener for the same pair. On an error it shows a toast and re-enables the
 * button, keeping itself attached so the click can be retried.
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
import com.dratanex.airoke.profile.a.SubscriptionChangedEvent;
import com.dratanex.airoke.profile.b.UserInfo;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubscribeClickListener implements View.OnClickListener {
    private Button button;
    private UserInfo targetUser;
    private UserInfo currentUser;
    private Context context;
    /**
     * Handle of the running chain. It starts as the one passed in, is replaced on each click, and
     * is handed on to the unsubscribe listener.
     */
    private Subscription subscription;
    IScriptApi api = ApiRequests.getApi();

    public SubscribeClickListener(Context ctx, Subscription loading, Button subscribeBtn,
                                  UserInfo subscribeTo, UserInfo userFrom) {
        button = subscribeBtn;
        targetUser = subscribeTo;
        currentUser = userFrom;
        context = ctx;
        subscription = loading;
    }

    @Override
    public void onClick(View v) {
        // Disabled while the request runs, so repeated taps cannot start parallel chains; both
        // callbacks enable it again.
        button.setEnabled(false);

        Observable<JsonElement> postSubscription = api.subscribeToUser(ApiRequests.subscriptionParams(currentUser.getUserId(), targetUser.getUserId(), true));

        // The notification and feed posts are only subscribed to after the subscribe call emits,
        // through the flatMap below.
        // The notification goes to the target, from the current user.
        Observable postNotify = api.postNotificationsToUser(ApiRequests.builderParams(
                new com.dratanex.airoke.request2.AddMeRequest()
                        .withUserId(targetUser.getUserId())
                        .withFromId(currentUser.getUserId())));

        Observable postRss = api.postRSSFromUser(ApiRequests.requestParams(
                ((com.dratanex.airoke.request.AddMeRequest) new com.dratanex.airoke.request.AddMeRequest()
                        .setUserId(currentUser.getUserId()))
                        .setTargetUserId(targetUser.getUserId())));

        // merge runs both posts together. last() lets onSubscribed run once, after both have
        // answered, and an error from either fails the whole chain.
        Observable mergeNotifyAndRss = Observable.merge(postNotify, postRss).last();

        Observable combineSubscriptionAndNotifyRSS = postSubscription
                .flatMap(SubscribeNotifyFunc.create(mergeNotifyAndRss));

        // Callbacks land on the main thread, where the button can be changed.
        subscription = combineSubscriptionAndNotifyRSS.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SubscribeSuccessAction.create(this), SubscribeErrorAction.create(this));
    }


    /**
     * Ignores the subscribe response and returns the prepared notify-and-RSS observable, so
     * flatMap switches to it.
     */
    static Observable passThrough(Observable observable, JsonElement element) {
        return observable;
    }

    final void onSubscribed(Object ob) {
        EventBus2.INSTANCE.postOnMainThread(new SubscriptionChangedEvent(targetUser.getUserId(), true));
        button.setEnabled(true);

        button.setText("- Отписаться");
        // The new listener gets the same button, users and context, so on each success the button
        // toggles between the two listeners.
        button.setOnClickListener(new UnsubscribeClickListener(context, subscription, button, targetUser, currentUser));
    }

    final void onSubscribeFailed(Object throwable) {
        DebugLog.log(throwable.toString());
        MainActivityToolbar.showExceptionToast(context, (Throwable) throwable);
        button.setEnabled(true);
    }
}
