/*
 * Click handler for a record's comment counter: it keeps the context and record given to create
 * and, on each click, hands them to HotRecordAdapter.openComments, which sends guests to the
 * registration dialog and opens the comments screen for everyone else.
 */
package com.dratanex.airoke.hotrecords;

import android.content.Context;
import android.view.View;

import com.dratanex.airoke.api.model.RecordInfo;

final class CommentsClickListener implements View.OnClickListener {
    private final Context context;
    private final RecordInfo recordInfo;

    private CommentsClickListener(Context context, RecordInfo recordInfo) {
        this.context = context;
        this.recordInfo = recordInfo;
    }

    public static View.OnClickListener create(Context context, RecordInfo recordInfo) {
        return createInternal(context, recordInfo);
    }

    private static View.OnClickListener createInternal(Context context, RecordInfo recordInfo) {
        return new CommentsClickListener(context, recordInfo);
    }

    @Override
    public void onClick(View v) {
        HotRecordAdapter.openComments(context, recordInfo, v);
    }
}
