/*
 * Passes any failure in the news pipeline to NewsFragment.showError, holding the fragment that
 * started the load.
 */
package com.dratanex.airoke.news;

import rx.functions.Action1;

final class NewsErrorConsumer implements Action1 {
  private final NewsFragment fragment;

  private NewsErrorConsumer(NewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void call(Object throwable) {
    fragment.showError((Throwable) throwable);
  }


  public static Action1 create(NewsFragment fragment) {
    return new NewsErrorConsumer(fragment);
  }
}
