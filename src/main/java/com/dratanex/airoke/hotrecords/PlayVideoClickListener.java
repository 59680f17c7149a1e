/*
 * Click handler for a row's cover image: it holds the adapter and the record bound in getView and
 * calls HotRecordAdapter.playVideo, which starts PlayVideoActivity with the record as an extra and
 * makes no guest check.
 */
package com.dratanex.airoke.hotrecords;

import android.view.View;

import com.dratanex.airoke.api.model.RecordInfo;

final class PlayVideoClickListener implements View.OnClickListener {
    private final HotRecordAdapter adapter;
    private final RecordInfo recordInfo;

    private PlayVideoClickListener(HotRecordAdapter adapter, RecordInfo recordInfo) {
        this.adapter = adapter;
        this.recordInfo = recordInfo;
    }

    public static View.OnClickListener create(HotRecordAdapter adapter, RecordInfo recordInfo) {
        return createInternal(adapter, recordInfo);
    }

    private static View.OnClickListener createInternal(HotRecordAdapter adapter, RecordInfo recordInfo) {
        return new PlayVideoClickListener(adapter, recordInfo);
    }

    @Override
    public void onClick(View v) {
        adapter.playVideo(recordInfo, v);
    }
}
