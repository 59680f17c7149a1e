package com.dratanex.airoke.profile;

import java.util.List;

import rx.functions.Action1;

/**
 * Forwards each emitted List to the fragment's showRecords. The emitted value must be a
 * List, or the cast throws.
 */
final class AddRecordsAction implements Action1 {

    private final RecordSectionFragment fragment;

    private AddRecordsAction(RecordSectionFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(RecordSectionFragment fragment) {
        return newInstance(fragment);
    }

    private static Action1 newInstance(RecordSectionFragment fragment) {
        return new AddRecordsAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.showRecords((List) o);
    }
}
