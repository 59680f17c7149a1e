/*
 * Click handler for a record row's cover image. It captures the adapter and the record when the
 * row is built, and on click asks NewsAdapter.openVideo to start the player with that record.
 */
package com.dratanex.airoke.news;

import android.view.View;

import com.dratanex.airoke.api.model.RecordInfo;

final class VideoClickListener implements View.OnClickListener {
  private final NewsAdapter adapter;
  private final RecordInfo record;

  private VideoClickListener(NewsAdapter adapter, RecordInfo record) {
    this.adapter = adapter;
    this.record = record;
  }

  @Override public void onClick(View view) {
    adapter.openVideo(record, view);
  }


  public static View.OnClickListener create(NewsAdapter adapter, RecordInfo record) {
    return new VideoClickListener(adapter, record);
  }
}
