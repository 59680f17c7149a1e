/*
 * Click listener for a row's cover that remembers one record and, when clicked, calls
 * ProfileRecordAdapter.openRecord with it and the clicked view. Instances are built through
 * newInstance, which delegates to the private createInstance.
 */
package com.dratanex.airoke.profile;

import android.view.View;

import com.dratanex.airoke.api.model.RecordInfo;

final class ProfileRecordClickListener implements View.OnClickListener {
    private final ProfileRecordAdapter adapter;

    private final RecordInfo record;

    private ProfileRecordClickListener(ProfileRecordAdapter adapter, RecordInfo record) {
        this.adapter = adapter;
        this.record = record;
    }

    public static View.OnClickListener newInstance(ProfileRecordAdapter adapter, RecordInfo record) {
        return ProfileRecordClickListener.createInstance(adapter, record);
    }

    private static View.OnClickListener createInstance(ProfileRecordAdapter adapter, RecordInfo record) {
        return new ProfileRecordClickListener(adapter, record);
    }

    @Override
    public void onClick(View view) {
        adapter.openRecord(record, view);
    }
}
