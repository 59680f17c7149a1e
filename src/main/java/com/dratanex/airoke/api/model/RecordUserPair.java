/*
 * Joins records with user objects for display. pairRecords matches each record to its owner by id,
 * and pairWithUser attaches one known user to every record. Output order follows the records list
 * in both methods.
 */
package com.dratanex.airoke.api.model;

import com.dratanex.airoke.profile.b.UserInfo3;

import java.util.ArrayList;
import java.util.List;

public class RecordUserPair {
    private RecordInfo recordInfo;
    private UserInfo3 userInfo;

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public UserInfo3 getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo3 userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Takes the first user whose id equals the record's owner and then stops scanning. A record
     * with no match is dropped. For example, owners "7", "9", "7" and users [7] give two pairs.
     */
    public static List<RecordUserPair> pairRecords(List<RecordInfo> records, List<UserInfo3> userInfos) {
        List<RecordUserPair> elements = new ArrayList<RecordUserPair>();

        for(RecordInfo record: records) {
            for(UserInfo3 userInfo: userInfos) {
                if(record.getRecordOwner().equals(userInfo.getId())) {
                    RecordUserPair element = new RecordUserPair();
                    element.setRecordInfo(record);
                    element.setUserInfo(userInfo);
                    elements.add(element);
                    break;
                }
            }
        }

        return elements;
    }

    /**
     * Pairs every record with the same user without checking ownership, so output size always
     * equals the record count.
     */
    public static List<RecordUserPair> pairWithUser(List<RecordInfo> records, UserInfo3 userInfo) {
        List<RecordUserPair> elements = new ArrayList<RecordUserPair>();

        for(RecordInfo record: records) {
            RecordUserPair element = new RecordUserPair();
            element.setRecordInfo(record);
            element.setUserInfo(userInfo);
            elements.add(element);
        }

        return elements;
    }
}
