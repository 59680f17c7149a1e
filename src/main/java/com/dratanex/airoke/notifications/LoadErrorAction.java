/*
 * Rx error callback for a notifications page load that passes the failure to the fragment, which
 * logs it, reveals the content and shows a toast.
 */
package com.dratanex.airoke.notifications;

import rx.functions.Action1;

final class LoadErrorAction implements Action1 {

  private final NotificationsFragment fragment;

  public static Action1 create(NotificationsFragment fragment) {
    return newInstance(fragment);
  }

  private static Action1 newInstance(NotificationsFragment fragment) {
    return new LoadErrorAction(fragment);
  }

  private LoadErrorAction(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(Object throwable) {
    fragment.showError((Throwable) throwable);
  }
}
