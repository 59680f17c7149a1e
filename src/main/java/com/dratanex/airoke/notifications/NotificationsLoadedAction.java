/*
 * Rx success callback for a notifications page: it casts the emitted value to a List and passes it
 * to the fragment, which appends it to the adapter and shows the content.
 */
package com.dratanex.airoke.notifications;

import java.util.List;

import rx.functions.Action1;

final class NotificationsLoadedAction implements Action1 {

  private final NotificationsFragment fragment;

  public static Action1 create(NotificationsFragment fragment) {
    return newInstance(fragment);
  }

  private static Action1 newInstance(NotificationsFragment fragment) {
    return new NotificationsLoadedAction(fragment);
  }

  private NotificationsLoadedAction(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(Object notifications) {
    fragment.showNotifications((List) notifications);
  }
}
