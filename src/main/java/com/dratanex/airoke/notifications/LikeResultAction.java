/*
 * Rx success callback for a like request: it keeps the record and list position from the moment
 * the like was sent and hands the server's Boolean answer to the adapter.
 */
package com.dratanex.airoke.notifications;

import com.dratanex.airoke.api.model.RecordInfo;

import rx.functions.Action1;

final class LikeResultAction implements Action1 {

  private final RecordInfo record;
  private final int position;
  private final NotificationsAdapter adapter;

  public static Action1 create(NotificationsAdapter adapter, RecordInfo record, int position) {
    return createInternal(adapter, record, position);
  }

  private static Action1 createInternal(NotificationsAdapter adapter,
                                        RecordInfo record,
                                        int position) {
    return new LikeResultAction(adapter, record, position);
  }

  private LikeResultAction(NotificationsAdapter adapter, RecordInfo record, int position) {
    this.adapter = adapter;
    this.record = record;
    this.position = position;
  }

  @Override
  public void call(Object resultObject) {
    // The cast assumes the observable emits Boolean, as the Observable<Boolean> from likeRecord
    // does.
    adapter.onLikeResult(this.record, this.position, (Boolean) resultObject);
  }
}
