/*
 * Receives the result of the update request started by ProfileSettingsFragment.saveProfile. It
 * passes that result, with the UserInfo3 of changed fields fixed at creation, to onProfileSaved.
 */
package com.dratanex.airoke.profile.settings;

import com.google.gson.JsonElement;
import com.dratanex.airoke.profile.b.UserInfo3;

import rx.functions.Action1;

final class UpdateResultAction implements Action1 {

    private final ProfileSettingsFragment fragment;

    /**
     * Holds only the id and the fields that differed, which onProfileSaved merges into the loaded
     * profile.
     */
    private final UserInfo3 userInfo;

    private UpdateResultAction(final ProfileSettingsFragment fragment,
            final UserInfo3 userInfo) {
        this.fragment=fragment;
        this.userInfo=userInfo;
    }

    private static Action1 createInternal(final ProfileSettingsFragment fragment,
            final UserInfo3 userInfo) {
        return new UpdateResultAction(fragment, userInfo);
    }

    public static Action1 create(final ProfileSettingsFragment a,
            final UserInfo3 u) {
        return createInternal(a, u);
    }

    @Override
    public void call(Object o) {
        // An item that is not a JsonElement fails the cast.
        fragment.onProfileSaved(userInfo, (JsonElement) o);
    }
}
