package com.dratanex.airoke.profile.a;

public class SubscriptionChangedEvent {
    public final boolean subscribed;

    public SubscriptionChangedEvent(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
