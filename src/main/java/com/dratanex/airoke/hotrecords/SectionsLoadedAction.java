/*
 * Rx success callback for the section load: it casts the parsed section list and gives it to
 * HotRecordsFragment.showSections, which builds the pager adapter, attaches the tab strip and
 * shows the content.
 */
package com.dratanex.airoke.hotrecords;

import java.util.List;

import rx.functions.Action1;

final class SectionsLoadedAction implements Action1 {
    private final HotRecordsFragment fragment;

    private SectionsLoadedAction(HotRecordsFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action1 create(HotRecordsFragment fragment) {
        return createInternal(fragment);
    }

    private static rx.functions.Action1 createInternal(HotRecordsFragment fragment) {
        return new SectionsLoadedAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.showSections((List) o);
    }
}
