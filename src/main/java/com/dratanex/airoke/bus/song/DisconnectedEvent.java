/*
 * Extends PlayerEvent, not SongEvent, so SongEvent subscribers never receive it.
 */
package com.dratanex.airoke.bus.song;

public class DisconnectedEvent extends PlayerEvent {
}
