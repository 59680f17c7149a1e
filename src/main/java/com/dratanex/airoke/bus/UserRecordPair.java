package com.dratanex.airoke.bus;

import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.profile.model.UserInfo;

/**
 * Immutable holder pairing a profile UserInfo with a RecordInfo. Both references are fixed in the
 * constructor and can only be read afterwards.
 */
public class UserRecordPair {
    private final UserInfo userInfo;
    private final RecordInfo recordInfo;

    public UserRecordPair(UserInfo userInfo, RecordInfo recordInfo) {
        this.userInfo = userInfo;
        this.recordInfo = recordInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }
}
