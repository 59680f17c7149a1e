package com.dratanex.airoke.profile;

import java.util.List;

import rx.functions.Action1;

/**
 * Forwards each emitted List to the fragment through access$5000. The emitted value must be a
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
        RecordSectionFragment.access$5000(fragment, (List) o);
    }
}
