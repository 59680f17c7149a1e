/*
 * Turns the loaded user info into the RSS request for a fixed page. The page number is captured
 * when loadPage builds the chain, so each load requests its own page.
 */
package com.dratanex.airoke.news;

import com.dratanex.airoke.profile.b.UserInfo3;

import rx.functions.Func1;

final class RssFetcher implements Func1 {
  private final NewsFragment fragment;
  private final int page;

  private RssFetcher(NewsFragment fragment, int page) {
    this.fragment = fragment;
    this.page = page;
  }

  @Override public Object call(Object user) {
    return fragment.fetchRss(page, (UserInfo3) user);
  }


  public static Func1 create(NewsFragment fragment, int page) {
    return new RssFetcher(fragment, page);
  }
}
