/*
 * Single shared audio focus listener that forwards each focus-change code AudioManager reports to
 * the static noopFocus.
 */
package com.dratanex.airoke.capture.milenium;

import android.media.AudioManager;

final class NoopFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * It holds no state, so get() returns this same instance every time.
     */
    private static final NoopFocusListener INSTANCE = new NoopFocusListener();

    private NoopFocusListener() {
    }

    public static AudioManager.OnAudioFocusChangeListener get() {
        return INSTANCE;
    }

    @Override
    public void onAudioFocusChange(int i) {
        MileniumRecordingActivity.noopFocus(i);
    }
}
