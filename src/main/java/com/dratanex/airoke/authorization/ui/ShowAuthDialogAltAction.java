/*
 * Rx no-argument hook bound to a fragment and a dialog array, for points in a stream that carry no
 * value.
 */
package com.dratanex.airoke.authorization.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action0;

/**
 * No-argument action that calls fragment.showAuthDialogAlt with the held dialog array. It does not
 * dismiss anything itself.
 */
final class ShowAuthDialogAltAction implements Action0 {
    private final LoginFragment fragment;
    /**
     * Kept by reference, so the fragment sees dialogs stored into the array after this action is
     * built, and other actions made from the same array share it.
     */
    private final MaterialDialog[] dialogs;

    private ShowAuthDialogAltAction(LoginFragment fragment, MaterialDialog[] dialogs) {
        this.fragment = fragment;
        this.dialogs = dialogs;
    }

    public static Action0 create(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new ShowAuthDialogAltAction(fragment, dialogs);
    }

    /**
     * Builds the same object as create.
     */
    private static Action0 newInstance(LoginFragment fragment, MaterialDialog[] dialogs) {
        return new ShowAuthDialogAltAction(fragment, dialogs);
    }

    @Override
    public void call() {
        fragment.showAuthDialogAlt(dialogs);
    }
}
