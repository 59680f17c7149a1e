package com.dratanex.airoke.api.model;

import java.util.Map;

/**
 * Holds a map from integer keys to RecordListResponse values, read through one getter.
 */
public class RecordsById {
    private Map<Integer, RecordListResponse> recordsById;

    public Map<Integer, RecordListResponse> getRecordsById() {
        return recordsById;
    }
}
