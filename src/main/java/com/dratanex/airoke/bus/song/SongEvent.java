package com.dratanex.airoke.bus.song;

/**
 * Base type for song events; subscribers to SongEvent receive all subclasses.
 */
public class SongEvent {
}
