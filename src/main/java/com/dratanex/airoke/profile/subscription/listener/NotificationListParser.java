/*
 * Stateless map step in the unsubscribe chain that parses the notifications JSON into a list of
 * news items through UnsubscribeClickListener.parseNotifications; one shared instance is reused.
 */
package com.dratanex.airoke.profile.subscription.listener;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class NotificationListParser implements Func1 {
    private static final NotificationListParser instance = new NotificationListParser();

    private NotificationListParser() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return UnsubscribeClickListener.parseNotifications((JsonElement) o);
    }
}
