/*
 * Click handler for a record row's like counter. When the row is built it captures the adapter,
 * the record and the row position. On click it asks NewsAdapter.likeRecord to send the like, so
 * the result can later be written back to that row.
 */
package com.dratanex.airoke.news;

import android.view.View;

import com.dratanex.airoke.api.model.RecordInfo;

final class LikeClickListener implements View.OnClickListener {
  private final NewsAdapter adapter;
  private final RecordInfo record;
  private final int position;

  private LikeClickListener(NewsAdapter adapter, RecordInfo record, int position) {
    this.adapter = adapter;
    this.record = record;
    this.position = position;
  }

  @Override public void onClick(View view) {
    adapter.likeRecord(record, position, view);
  }


  public static View.OnClickListener create(NewsAdapter adapter, RecordInfo record, int position) {
    return new LikeClickListener(adapter, record, position);
  }
}
