/*
 * Error callback bound to RegistrationActivity rather than LoginFragment. call casts the emitted
 * value to Throwable and passes it, with the captured dialog array, to
 * activity.onRegistrationError.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;

final class RegistrationErrorAction implements Action1 {
    private final RegistrationActivity activity;
    private final MaterialDialog[] dialogs;

    private RegistrationErrorAction(RegistrationActivity activity, MaterialDialog[] dialogs) {
        this.activity = activity;
        this.dialogs = dialogs;
    }

    public static Action1 create(RegistrationActivity activity, MaterialDialog[] dialogs) {
        return new RegistrationErrorAction(activity, dialogs);
    }

    private static Action1 newInstance(RegistrationActivity activity, MaterialDialog[] dialogs) {
        return new RegistrationErrorAction(activity, dialogs);
    }

    @Override
    public void call(Object o) {
        // A non-Throwable emission fails the cast with ClassCastException before the activity is
        // reached.
        activity.onRegistrationError(dialogs, (Throwable) o);
    }
}
