/*
 * Delivers a finished news page, already joined with user infos, to NewsFragment.showNews; it
 * holds the fragment that made the request.
 */
package com.dratanex.airoke.news;

import java.util.List;

import rx.functions.Action1;

final class NewsConsumer implements Action1 {
  private final NewsFragment fragment;

  private NewsConsumer(NewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void call(Object news) {
    fragment.showNews((List) news);
  }


  public static Action1 create(NewsFragment fragment) {
    return new NewsConsumer(fragment);
  }
}
