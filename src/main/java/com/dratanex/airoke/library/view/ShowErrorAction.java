/*
 * Rx error callback for loadLibrary, bound to one fragment. The Throwable goes to the private
 * showError, which keeps the content hidden and shows a toast.
 */
package com.dratanex.airoke.library.view;

import rx.functions.Action1;

final class ShowErrorAction implements Action1 {
    private final LibraryFragment fragment;

    private ShowErrorAction(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(LibraryFragment fragment) {
        return new ShowErrorAction(fragment);
    }

    private static Action1 createCopy(LibraryFragment fragment) {
        return new ShowErrorAction(fragment);
    }

    public void call(Object error) {
        LibraryFragment.accessShowError(this.fragment, ((Throwable)error));
    }
}
