package com.dratanex.airoke.capture.milenium;

import android.media.AudioManager;

/**
 * One shared audio focus listener for all callers. It forwards each focus-change code to
 * noopFocus.
 */
final class PlaybackFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private static final PlaybackFocusListener INSTANCE = new PlaybackFocusListener();

    private PlaybackFocusListener() {
    }

    public static AudioManager.OnAudioFocusChangeListener get() {
        return INSTANCE;
    }

    @Override
    public void onAudioFocusChange(int i) {
        MileniumRecordingActivity.noopFocus(i);
    }
}
