/*
 * Stateless shared Func1 used in the map step of loadPage to turn the raw JSON response into the
 * notification list through parseNotifications.
 */
package com.dratanex.airoke.notifications;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class NotificationsParser implements Func1 {

  private final static NotificationsParser INSTANCE = new NotificationsParser();

  public static Func1 getInstance() {
    return INSTANCE;
  }

  private NotificationsParser() {

  }

  @Override
  public Object call(Object jsonResponse) {
    return NotificationsFragment.parseNotifications((JsonElement)jsonResponse);
  }
}
