/*
 * Shared stateless SongState callback used for the rows that addSongs appends; each state change
 * calls SongAdapter.clearPreparing, whose body is empty.
 */
package com.dratanex.airoke.library.view;

final class ClearPreparingCallback implements SongAdapter.SongStateCallback {
    private static final ClearPreparingCallback instance = new ClearPreparingCallback();

    private ClearPreparingCallback() {
    }

    public static SongAdapter.SongStateCallback getInstance() {
        return instance;
    }

    public void onStateChanged() {
        SongAdapter.clearPreparing();
    }
}
