/*
 * Click listener for the first banner page. It holds a fragment and one dialog created in
 * setupLibrary, and on each click it asks the fragment to show that same dialog instance.
 */
package com.dratanex.airoke.library.view;

import android.view.View;

import com.dratanex.airoke.library.dialog.ConcursDialog;

final class InstagramClickListener implements View.OnClickListener {
    private final LibraryFragment fragment;
    private final ConcursDialog dialog;

    private InstagramClickListener(LibraryFragment fragment, ConcursDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(LibraryFragment fragment, ConcursDialog dialog) {
        return new InstagramClickListener(fragment, dialog);
    }

    private static View.OnClickListener createCopy(LibraryFragment fragment, ConcursDialog dialog) {
        return new InstagramClickListener(fragment, dialog);
    }

    /**
     * The clicked view is passed along, but showInstagramDialog does not use it.
     */
    public void onClick(View view) {
        this.fragment.showInstagramDialog(this.dialog, view);
    }
}
