package com.dratanex.airoke.notification;

/**
 * Used for distinguishing different type of sources
 * 在表示通知信息的新闻类型中，Source有RecordInfo和UserInfo3两种类型，所以单独定义为这个接口，可以分别实现。
 */
public interface NotificationSource {

}
