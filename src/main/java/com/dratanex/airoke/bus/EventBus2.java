package com.dratanex.airoke.bus;

import com.squareup.otto.Bus;

/**
 * The same Otto bus as AppEventBus, so that what is posted here reaches its subscribers.
 */
public enum EventBus2 {
    INSTANCE;

    public final Bus bus = AppEventBus.INSTANCE.bus;

    public void postOnMainThread(final Object event) {
        AppEventBus.INSTANCE.postOnMainThread(event);
    }

    public void post(final Object event) {
        bus.post(event);
    }
}
