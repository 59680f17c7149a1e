package com.dratanex.airoke.notification;

/**
 * Used for distinguishing different type of sources
 * A news item's source is either a RecordInfo or a UserInfo3, so both implement this interface.
 */
public interface NotificationSource {

}
