package com.dratanex.airoke.bus.audio;

/**
 * Carries current and maximum audio progress; MusicProgressDialog scales current against the first
 * max it receives.
 */
public class AudioProgressEvent extends AudioEvent {
    public final long current;
    public final long max;

    public AudioProgressEvent(long current, long max) {
        this.current = current;
        this.max = max;
    }
}
