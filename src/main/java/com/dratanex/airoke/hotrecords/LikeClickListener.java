/*
 * Click handler for a row's like counter. It captures the adapter, the record and the row position
 * from getView and forwards them to HotRecordAdapter.likeRecord, which keeps the position so the
 * count can be updated once the like request answers.
 */
package com.dratanex.airoke.hotrecords;

import android.view.View;

import com.dratanex.airoke.api.model.RecordInfo;

final class LikeClickListener implements View.OnClickListener {
    private final HotRecordAdapter adapter;
    private final RecordInfo recordInfo;
    /**
     * Row position at bind time; the row gets a new listener whenever it is rebound to another
     * item.
     */
    private final int position;

    private LikeClickListener(HotRecordAdapter adapter, RecordInfo recordInfo, int position) {
        this.adapter = adapter;
        this.recordInfo = recordInfo;
        this.position = position;
    }

    public static View.OnClickListener create(HotRecordAdapter adapter, RecordInfo recordInfo, int position) {
        return createInternal(adapter, recordInfo, position);
    }

    private static View.OnClickListener createInternal(HotRecordAdapter adapter, RecordInfo recordInfo, int position) {
        return new LikeClickListener(adapter, recordInfo, position);
    }

    @Override
    public void onClick(View v) {
        adapter.likeRecord(recordInfo, position, v);
    }
}
