package com.dratanex.airoke.bus.song;

/**
 * Song event carrying the stream URL string that was supplied to the constructor.
 */
public class StreamUrlEvent extends SongEvent {
	private final String url;

	public StreamUrlEvent(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
