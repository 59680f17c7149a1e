/*
 * Click listener for the like counter of a like row: each tap sends a like for the record bound
 * when the row was built.
 */
package com.dratanex.airoke.notifications;

import android.view.View;

import com.dratanex.airoke.api.model.RecordInfo;

final class RecordLikeClickListener implements View.OnClickListener {
  public static View.OnClickListener create(NotificationsAdapter adapter,
                                  RecordInfo record,
                                  int position) {
    return createInternal(adapter, record, position);
  }

  private static View.OnClickListener createInternal(NotificationsAdapter adapter,
                                           RecordInfo record,
                                           int position){
    return new RecordLikeClickListener(adapter, record, position);
  }

  private final RecordInfo record;
  /**
   * Row index at bind time; onLikeResult uses it to pick the item whose like count grows, and
   * appending pages leaves earlier indices unchanged.
   */
  private final int position;
  private final NotificationsAdapter adapter;

  private RecordLikeClickListener(NotificationsAdapter adapter,
                           RecordInfo record,
                           int position) {
    this.adapter = adapter;
    this.record = record;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    // Each tap sends its own request.
    adapter.likeRecord(record, position, view);
  }
}
