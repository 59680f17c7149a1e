package com.dratanex.airoke.capture.milenium;

import android.media.AudioManager;

/**
 * One shared audio focus listener for all callers. It forwards each focus-change code to
 * noopFocusChange.
 */
final class RecordingFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private static final RecordingFocusListener INSTANCE = new RecordingFocusListener();

    private RecordingFocusListener() {
    }

    public static AudioManager.OnAudioFocusChangeListener get() {
        return INSTANCE;
    }

    @Override
    public void onAudioFocusChange(int i) {
        MileniumRecordingActivity.noopFocusChange(i);
    }
}
