package com.dratanex.airoke.bus.audio;

/**
 * Marker audio event without data; MusicProgressDialog shows its initialization message when it
 * arrives.
 */
public class AudioInitEvent extends AudioEvent {
}
