package com.dratanex.airoke.profile.settings;

import rx.Observable;
import rx.Subscriber;

final class ValidateFormOnSubscribe implements Observable.OnSubscribe {

    private final ProfileSettingsActivity activity;

    private ValidateFormOnSubscribe(final ProfileSettingsActivity activity) {
        this.activity=activity;
    }

    private static Observable.OnSubscribe createInternal(final ProfileSettingsActivity activity) {
        return new ValidateFormOnSubscribe(activity);
    }

    public static Observable.OnSubscribe create(final ProfileSettingsActivity a) {
        return createInternal(a);
    }

    @Override
    public void call(Object o) {
        // OnSubscribe is raw, so the subscriber arrives as Object. The activity emits the
        // validated ProfileForm to it.
        activity.emitValidation((Subscriber) o);
    }
}
