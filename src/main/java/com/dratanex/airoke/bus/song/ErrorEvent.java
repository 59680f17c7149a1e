/*
 * Song event with no data; subscribers to SongEvent receive it too.
 */
package com.dratanex.airoke.bus.song;

public class ErrorEvent extends SongEvent {
}
