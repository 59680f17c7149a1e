/*
 * Shared stateless SongState callback that forwards every state change to
 * SongAdapter.clearPlaying, which has an empty body.
 */
package com.dratanex.airoke.library.view;

final class ClearPlayingCallback implements SongAdapter.SongStateCallback {
    private static final ClearPlayingCallback instance = new ClearPlayingCallback();

    private ClearPlayingCallback() {
    }

    public static SongAdapter.SongStateCallback getInstance() {
        return instance;
    }

    public void onStateChanged() {
        SongAdapter.clearPlaying();
    }
}
