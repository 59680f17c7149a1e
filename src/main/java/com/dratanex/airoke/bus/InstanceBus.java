package com.dratanex.airoke.bus;

import com.squareup.otto.Bus;

/**
 * The same Otto bus as AppEventBus and EventBus2.
 */
public enum InstanceBus {
    INSTANCE;

    public final Bus bus = AppEventBus.INSTANCE.bus;
}
