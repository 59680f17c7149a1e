/*
 * Error action for the profile load chain. It passes the failure to ProfileFragment.showError,
 * which ends the progress state and reports it, and it expects a Throwable.
 */
package com.dratanex.airoke.profile;

import rx.functions.Action1;

final class ProfileLoadErrorAction implements Action1 {
    private final ProfileFragment fragment;

    private ProfileLoadErrorAction(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 newInstance(ProfileFragment fragment) {
        return ProfileLoadErrorAction.createInstance(fragment);
    }

    private static Action1 createInstance(ProfileFragment fragment) {
        return new ProfileLoadErrorAction(fragment);
    }

    @Override
    public void call(Object object) {
        fragment.showError((Throwable) object);
    }
}
