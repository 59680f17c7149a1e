/*
 * Callback interface, marked deprecated, that receives one loaded list of record and user pairs.
 */
package com.dratanex.airoke.api;

import com.dratanex.airoke.api.model.RecordUserPair;

import java.util.List;

@Deprecated
public interface RecordsCallback {
    void onRecordsLoaded(List<RecordUserPair> records);
}
