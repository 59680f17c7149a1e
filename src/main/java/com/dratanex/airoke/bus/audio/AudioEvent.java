package com.dratanex.airoke.bus.audio;

/**
 * Base type for audio events; Otto subscribers declared for AudioEvent receive every subclass.
 */
public class AudioEvent {
}
