/*
 * Player event carrying current and maximum playback progress as ints. Both values are fixed in
 * the constructor and read through getters.
 */
package com.dratanex.airoke.bus.song;

public class PlaybackProgressEvent extends PlayerEvent {
    private final int current;
    private final int max;

    public PlaybackProgressEvent(int current, int max) {
        this.current = current;
        this.max = max;
    }

    public int getCurrent() {
        return current;
    }

    public int getMax() {
        return max;
    }
}
