/*
 * Rx error callback for a like request: it casts the untyped Action1 argument to Throwable and
 * passes it to HotRecordAdapter.showLikeError, which shows an error toast.
 */
package com.dratanex.airoke.hotrecords;

import rx.functions.Action1;

final class LikeErrorAction implements Action1 {
    private final HotRecordAdapter adapter;

    private LikeErrorAction(HotRecordAdapter adapter) {
        this.adapter = adapter;
    }

    public static rx.functions.Action1 create(HotRecordAdapter adapter) {
        return createInternal(adapter);
    }

    private static rx.functions.Action1 createInternal(HotRecordAdapter adapter) {
        return new LikeErrorAction(adapter);
    }

    @Override
    public void call(Object o) {
        adapter.showLikeError((Throwable) o);
    }
}
