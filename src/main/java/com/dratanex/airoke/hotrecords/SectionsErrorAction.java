/*
 * Rx error callback for the section load: it casts the argument to Throwable and calls
 * HotRecordsFragment.showError, which logs the error, shows a toast and takes down the progress
 * view.
 */
package com.dratanex.airoke.hotrecords;

import rx.functions.Action1;

final class SectionsErrorAction implements Action1 {
    private final HotRecordsFragment fragment;

    private SectionsErrorAction(HotRecordsFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action1 create(HotRecordsFragment fragment) {
        return createInternal(fragment);
    }

    private static rx.functions.Action1 createInternal(HotRecordsFragment fragment) {
        return new SectionsErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.showError((Throwable) o);
    }
}
