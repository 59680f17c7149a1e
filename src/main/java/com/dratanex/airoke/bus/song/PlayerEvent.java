package com.dratanex.airoke.bus.song;

/**
 * Base type for player events; subscribers to PlayerEvent receive all subclasses.
 */
public class PlayerEvent {
}
