/*
 * Routes errors from an Rx like request to the news adapter, where each Throwable given to call
 * reaches NewsAdapter.showError.
 */
package com.dratanex.airoke.news;

import rx.functions.Action1;

final class LikeErrorAction implements Action1 {
  private final NewsAdapter adapter;

  private LikeErrorAction(NewsAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void call(Object throwable) {
    adapter.showError((Throwable) throwable);
  }


  public static Action1 create(NewsAdapter adapter) {
    return new LikeErrorAction(adapter);
  }
}
