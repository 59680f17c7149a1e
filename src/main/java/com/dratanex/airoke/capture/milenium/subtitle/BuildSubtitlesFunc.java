/*
 * A single stateless instance serves as the last map step in SubtitleLoader.loadSubtitles. It
 * turns the collected list of parsed blocks into one SubtitleHighlighter.
 */
package com.dratanex.airoke.capture.milenium.subtitle;

import java.util.List;

import rx.functions.Func1;

final class BuildSubtitlesFunc implements Func1 {

    private static final BuildSubtitlesFunc instance = new BuildSubtitlesFunc();

    private BuildSubtitlesFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return SubtitleLoader.buildSubtitles((List) o);
    }
}
