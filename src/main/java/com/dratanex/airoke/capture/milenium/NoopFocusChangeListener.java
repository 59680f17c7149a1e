/*
 * Single shared audio focus listener that forwards each focus-change code, the int AudioManager
 * reports, to the static noopFocusChange.
 */
package com.dratanex.airoke.capture.milenium;

import android.media.AudioManager;

final class NoopFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * It holds no state, so get() returns this same instance every time.
     */
    private static final NoopFocusChangeListener INSTANCE = new NoopFocusChangeListener();

    private NoopFocusChangeListener() {
    }

    public static AudioManager.OnAudioFocusChangeListener get() {
        return INSTANCE;
    }

    @Override
    public void onAudioFocusChange(int i) {
        MileniumRecordingActivity.noopFocusChange(i);
    }
}
