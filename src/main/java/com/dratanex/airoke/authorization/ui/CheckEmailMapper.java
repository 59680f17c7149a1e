/*
 * Rx mapping function bound to a registration activity and a dialog array. It passes each emitted
 * RegistrationForm to activity.checkEmail and emits whatever that call returns.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Func1;

final class CheckEmailMapper implements Func1 {
    private final RegistrationActivity activity;
    private final MaterialDialog[] dialogAction;

    private CheckEmailMapper(RegistrationActivity activity,
            MaterialDialog[] dialogAction) {
        this.activity = activity;
        this.dialogAction = dialogAction;
    }

    /**
     * Builds the same mapper as create.
     */
    private static Func1 createSecondary(RegistrationActivity activity, MaterialDialog[] dialogAction) {
        return new CheckEmailMapper(activity, dialogAction);
    }

    public static Func1 create(RegistrationActivity activity, MaterialDialog[] dialogAction) {
        return new CheckEmailMapper(activity, dialogAction);
    }

    @Override
    public Object call(Object p1) {
        // Any input that is not a RegistrationForm throws ClassCastException, and the array goes
        // on by reference, not as a copy.
        return activity.checkEmail(dialogAction, (RegistrationActivity.RegistrationForm) p1);
    }
}
