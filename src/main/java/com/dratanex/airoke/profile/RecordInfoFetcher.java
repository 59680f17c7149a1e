/*
 * flatMap function in the profile load. For each parsed viewed user it returns the fragment's
 * record request, an Observable that emits that user paired with the parsed records.
 */
package com.dratanex.airoke.profile;

import com.dratanex.airoke.profile.b.UserInfo3;

import rx.functions.Func1;

final class RecordInfoFetcher implements Func1 {
    private final ProfileFragment fragment;

    private RecordInfoFetcher(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 newInstance(ProfileFragment fragment) {
        return RecordInfoFetcher.createInstance(fragment);
    }

    private static Func1 createInstance(ProfileFragment fragment) {
        return new RecordInfoFetcher(fragment);
    }

    @Override
    public Object call(Object object) {
        return fragment.fetchRecordInfo((UserInfo3) object);
    }
}
