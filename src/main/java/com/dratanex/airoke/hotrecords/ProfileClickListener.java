/*
 * Click handler for a row's avatar: it keeps a context and the record owner's user id and passes
 * them to HotRecordAdapter.openProfile, which shows guests the registration dialog and opens the
 * profile screen for everyone else.
 */
package com.dratanex.airoke.hotrecords;

import android.content.Context;
import android.view.View;

final class ProfileClickListener implements View.OnClickListener {
    private final Context context;
    private final String userId;

    private ProfileClickListener(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public static View.OnClickListener create(Context context, String userId) {
        return createInternal(context, userId);
    }

    private static View.OnClickListener createInternal(Context context, String userId) {
        return new ProfileClickListener(context, userId);
    }

    @Override
    public void onClick(View v) {
        HotRecordAdapter.openProfile(context, userId, v);
    }
}
