/*
 * Rx error callback for like requests in notifications: each Throwable given to call goes to
 * NotificationsAdapter.showLikeError, and the public create only delegates to the private factory.
 */
package com.dratanex.airoke.notifications;

import rx.functions.Action1;

final class LikeErrorAction implements Action1 {

  private final NotificationsAdapter adapter;

  public static Action1 create(NotificationsAdapter adapter) {
    return createInternal(adapter);
  }

  private static Action1 createInternal(NotificationsAdapter adapter) {
    return new LikeErrorAction(adapter);
  }

  private LikeErrorAction(NotificationsAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void call(Object throwable) {
    adapter.showLikeError((Throwable) throwable);
  }
}
