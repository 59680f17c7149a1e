/*
 * Click listener for the third banner page; each click calls the fragment's private
 * openRecordSelection through its static accessor, passing the clicked view.
 */
package com.dratanex.airoke.library.view;

import android.view.View;

final class OpenRecordListener implements View.OnClickListener {
    private final LibraryFragment fragment;

    private OpenRecordListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LibraryFragment fragment) {
        return new OpenRecordListener(fragment);
    }

    private static View.OnClickListener createCopy(LibraryFragment fragment) {
        return new OpenRecordListener(fragment);
    }

    public void onClick(View view) {
        LibraryFragment.accessOpenRecordSelection(this.fragment, view);
    }
}
