/*
 * Relays Android audio focus changes to onAudioFocusChange on the MileniumPlayingActivity captured
 * at creation. The int passed through is the focus-change code that AudioManager delivers to such
 * listeners, such as a gain or loss constant. This class does not interpret it; the activity does.
 */
package com.dratanex.airoke.capture.milenium;

import android.media.AudioManager;

final class PlayingAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final MileniumPlayingActivity activity;

    private PlayingAudioFocusListener(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static AudioManager.OnAudioFocusChangeListener create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayingAudioFocusListener(mileniumPlayingActivity);
    }

    private static AudioManager.OnAudioFocusChangeListener newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayingAudioFocusListener(mileniumPlayingActivity);
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public void onAudioFocusChange(int i) {
        this.activity.onAudioFocusChange(i);
    }
}
