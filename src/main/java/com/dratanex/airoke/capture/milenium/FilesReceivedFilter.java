package com.dratanex.airoke.capture.milenium;

import rx.functions.Func1;

/**
 * Shared mapper with no state that applies the static isFilesReceived to each emitted String.
 */
final class FilesReceivedFilter implements Func1 {
    private static final FilesReceivedFilter instance = new FilesReceivedFilter();

    private FilesReceivedFilter() {
    }

    public static Func1 create() {
        return instance;
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        return MileniumPlayingActivity.isFilesReceived((String) obj);
    }
}
