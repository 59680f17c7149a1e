/*
 * Receives the Boolean outcome of a like request and hands it to NewsAdapter.onLikeResult,
 * together with the record and row position captured when the request was made.
 */
package com.dratanex.airoke.news;

import com.dratanex.airoke.api.model.RecordInfo;

import rx.functions.Action1;

final class LikeResultAction implements Action1 {
  private final NewsAdapter adapter;
  private final RecordInfo record;
  private final int position;

  private LikeResultAction(NewsAdapter adapter, RecordInfo record, int position) {
    this.adapter = adapter;
    this.record = record;
    this.position = position;
  }

  @Override public void call(Object ok) {
    // Runs on the main thread because NewsAdapter.likeRecord observes on it, so onLikeResult may
    // change the list and show a toast.
    adapter.onLikeResult(record, position, (Boolean) ok);
  }


  public static Action1 create(NewsAdapter adapter, RecordInfo record, int position) {
    return new LikeResultAction(adapter, record, position);
  }
}
