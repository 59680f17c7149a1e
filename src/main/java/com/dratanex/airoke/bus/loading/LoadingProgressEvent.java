package com.dratanex.airoke.bus.loading;

/**
 * Carries current and maximum upload progress; DownloadProgressDialog turns current into a
 * percentage of the first max it sees.
 */
public class LoadingProgressEvent extends LoadingEvent {
    public final long current;
    public final long max;

    public LoadingProgressEvent(long current, long max) {
        this.current = current;
        this.max = max;
    }
}
