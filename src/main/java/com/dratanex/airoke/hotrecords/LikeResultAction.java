/*
 * Rx success callback for a like request. It carries the record and row position captured when the
 * like was clicked and passes them, with the emitted value cast to Boolean, to
 * HotRecordAdapter.onLikeResult, which raises the like count on true and only shows a toast on
 * false.
 */
package com.dratanex.airoke.hotrecords;

import com.dratanex.airoke.api.model.RecordInfo;

import rx.functions.Action1;

final class LikeResultAction implements Action1 {
    private final HotRecordAdapter adapter;
    private final RecordInfo recordInfo;
    private final int position;

    private LikeResultAction(HotRecordAdapter adapter, RecordInfo recordInfo, int position) {
        this.adapter = adapter;
        this.recordInfo = recordInfo;
        this.position = position;
    }

    public static rx.functions.Action1 create(HotRecordAdapter adapter, RecordInfo recordInfo, int position) {
        return createInternal(adapter, recordInfo, position);
    }

    private static rx.functions.Action1 createInternal(HotRecordAdapter adapter, RecordInfo recordInfo, int position) {
        return new LikeResultAction(adapter, recordInfo, position);
    }

    @Override
    public void call(Object o) {
        adapter.onLikeResult(recordInfo, position, (Boolean) o);
    }
}
