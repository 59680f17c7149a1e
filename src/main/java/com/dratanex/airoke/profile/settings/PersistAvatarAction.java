package com.dratanex.airoke.profile.settings;

import rx.functions.Action1;

/**
 * Raw Action1 that passes each emitted item to persistAvatar. An item that is not a String fails
 * the cast.
 */
final class PersistAvatarAction implements Action1 {

    private final ProfileSettingsActivity activity;

    private PersistAvatarAction(final ProfileSettingsActivity activity) {
        this.activity=activity;
    }

    private static Action1 createInternal(final ProfileSettingsActivity activity) {
        return new PersistAvatarAction(activity);
    }

    public static Action1 create(final ProfileSettingsActivity a) {
        return createInternal(a);
    }

    @Override
    public void call(Object o) {
        activity.persistAvatar((String) o);
    }
}
