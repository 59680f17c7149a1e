/*
 * Runs the owning fragment's showContent as a Runnable, so that a handler, view or scheduler can
 * switch the fragment to its content state later.
 */
package com.dratanex.airoke.hotrecords;

final class ShowContentRunnable implements Runnable {

    private final HotRecordSectionFragment owner;

    private ShowContentRunnable(HotRecordSectionFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(HotRecordSectionFragment owner) {
        return new ShowContentRunnable(owner);
    }

    private static Runnable wrap(HotRecordSectionFragment owner) {
        return new ShowContentRunnable(owner);
    }

    @Override
    public void run() {
        owner.showContent();
    }
}
