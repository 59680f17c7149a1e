/*
 * Rx success callback for loadLibrary, bound to one fragment. It casts the emitted item to
 * SongList and passes it to the private setupLibrary, on the main thread where loadLibrary
 * observes.
 */
package com.dratanex.airoke.library.view;

import com.dratanex.airoke.library.model.SongList;

import rx.functions.Action1;

final class SetupLibraryAction implements Action1 {
    private final LibraryFragment fragment;

    private SetupLibraryAction(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(LibraryFragment fragment) {
        return new SetupLibraryAction(fragment);
    }

    private static Action1 createCopy(LibraryFragment fragment) {
        return new SetupLibraryAction(fragment);
    }

    public void call(Object library) {
        LibraryFragment.accessSetupLibrary(this.fragment, ((SongList)library));
    }
}
