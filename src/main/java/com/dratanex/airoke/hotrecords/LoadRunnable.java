package com.dratanex.airoke.hotrecords;

/**
 * Runnable that calls owner.showContent; the fragment stays reachable as long as this runnable is.
 */
final class LoadRunnable implements Runnable {

    private final HotRecordSectionFragment owner;

    private LoadRunnable(HotRecordSectionFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(HotRecordSectionFragment owner) {
        return new LoadRunnable(owner);
    }

    private static Runnable wrap(HotRecordSectionFragment owner) {
        return new LoadRunnable(owner);
    }

    @Override
    public void run() {
        owner.showContent();
    }
}
