/*
 * Immutable event pairing a user id with whether that user is now subscribed.
 */
package com.dratanex.airoke.profile.a;

public class SubscriptionChangedEvent {
    public final boolean subscribed;
    public final String userId;

    public SubscriptionChangedEvent(String userId, boolean subscribed) {
        this.userId = userId;
        this.subscribed = subscribed;
    }
}
