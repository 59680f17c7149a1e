/*
 * Click listener for the cover image of a like row; it keeps the record bound when the row was
 * built and asks the adapter to open that record's video.
 */
package com.dratanex.airoke.notifications;

import android.view.View;

import com.dratanex.airoke.api.model.RecordInfo;

final class RecordClickListener implements View.OnClickListener {

  private final RecordInfo record;
  private final NotificationsAdapter adapter;

  public static View.OnClickListener create(NotificationsAdapter adapter, RecordInfo record) {
    return createInternal(adapter, record);
  }

  private RecordClickListener(NotificationsAdapter adapter, RecordInfo record) {
    this.adapter = adapter;
    this.record = record;
  }

  private static View.OnClickListener createInternal(NotificationsAdapter adapter, RecordInfo record) {
    return new RecordClickListener(adapter, record);
  }

  @Override
  public void onClick(View view) {
    // Each click starts a new PlayVideoActivity through the adapter's context.
    adapter.openRecordVideo(record, view);
  }
}
