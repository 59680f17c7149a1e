/*
 * Zips a page's news list with its fetched user list, attaching user infos to the news items
 * through NewsFragment.mergeNewsWithUsers; one shared stateless instance serves every page.
 */
package com.dratanex.airoke.news;

import java.util.List;

import rx.functions.Func2;

final class CombineNewsAndUsers implements Func2 {
  private static final CombineNewsAndUsers instance = new CombineNewsAndUsers();

  public static Func2 getInstance() {
    return instance;
  }

  @Override public Object call(Object news, Object usrInfos) {
    return NewsFragment.mergeNewsWithUsers((List) news, (List) usrInfos);
  }
}
