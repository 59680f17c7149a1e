/*
 * Enum singleton around one Otto Bus. post delivers on the calling thread. postOnMainThread queues
 * a BusPostTask on a main-looper Handler, which is needed because Otto's default Bus enforces
 * main-thread use.
 */
package com.dratanex.airoke.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public enum AppEventBus {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public final Bus bus = new Bus();

    final void postToBus(final Object event) {
        bus.post(event);
    }

    public void postOnMainThread(final Object event) {
        handler.post(BusPostTask.create(this, event));
    }

    public void post(final Object event) {
        bus.post(event);
    }
}
