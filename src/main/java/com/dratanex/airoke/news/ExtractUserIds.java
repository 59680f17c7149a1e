/*
 * Turns a page's news list into an observable that emits the set of user ids those items refer to,
 * using NewsFragment.createUserIdsObservable; one shared stateless instance.
 */
package com.dratanex.airoke.news;

import java.util.List;

import rx.functions.Func1;

final class ExtractUserIds implements Func1 {
  private static final ExtractUserIds instance = new ExtractUserIds();

  public static Func1 getInstance() {
    return instance;
  }

  @Override public Object call(Object list) {
    return NewsFragment.createUserIdsObservable((List) list);
  }
}
