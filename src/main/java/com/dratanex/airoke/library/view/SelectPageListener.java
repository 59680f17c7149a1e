/*
 * Click listener for the second banner page, bound to one LibraryFragment. A click calls its
 * private selectPage through the static accessor, which switches the section pager to index 3.
 */
package com.dratanex.airoke.library.view;

import android.view.View;

final class SelectPageListener implements View.OnClickListener {
    private final LibraryFragment fragment;

    private SelectPageListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LibraryFragment fragment) {
        return new SelectPageListener(fragment);
    }

    private static View.OnClickListener createCopy(LibraryFragment fragment) {
        return new SelectPageListener(fragment);
    }

    public void onClick(View view) {
        LibraryFragment.accessSelectPage(this.fragment, view);
    }
}
