package com.dratanex.airoke.bus;

/**
 * Runnable queued by AppEventBus.postOnMainThread. It keeps the bus and the event until the
 * Handler runs it on the main thread, and then calls postToBus.
 */
final class BusPostTask implements Runnable {
    private final AppEventBus eventBus;
    private final Object event;

    private BusPostTask(final AppEventBus eventBus, final Object event) {
        this.eventBus = eventBus;
        this.event = event;
    }

    public static Runnable create(final AppEventBus eventBus, final Object event) {
        return new BusPostTask(eventBus, event);
    }

    @SuppressWarnings("UnusedDeclaration")
    private static Runnable createLater(final AppEventBus eventBus, final Object event) {
        return new BusPostTask(eventBus, event);
    }

    @Override
    public void run() {
        // postToBus is package-private, so this task is the route that other classes in the
        // package use to reach it.
        this.eventBus.postToBus(event);
    }
}
