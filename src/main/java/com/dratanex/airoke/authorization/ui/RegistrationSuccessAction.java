/*
 * Success callback bound to RegistrationActivity. call casts each emitted value to a Gson
 * JsonElement and passes it, together with the dialog array captured at creation, to
 * activity.onRegistrationSuccess.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;

import rx.functions.Action1;

final class RegistrationSuccessAction implements Action1 {
    private final RegistrationActivity activity;
    /**
     * Stored by reference, so the activity's handler receives the very array the creator supplied,
     * holding whatever dialogs it has at that moment.
     */
    private final MaterialDialog[] dialogs;

    private RegistrationSuccessAction(RegistrationActivity activity, MaterialDialog[] dialogs) {
        this.activity = activity;
        this.dialogs = dialogs;
    }

    public static Action1 create(RegistrationActivity activity, MaterialDialog[] dialogs) {
        return new RegistrationSuccessAction(activity, dialogs);
    }

    private static Action1 newInstance(RegistrationActivity activity, MaterialDialog[] dialogs) {
        return new RegistrationSuccessAction(activity, dialogs);
    }

    @Override
    public void call(Object o) {
        activity.onRegistrationSuccess(dialogs, (JsonElement) o);
    }
}
