/*
 * highlightLine posts this to the ScrollView so scrolling happens on the UI thread. It
 * smooth-scrolls so that the text line two above the given number sits at the top of the view.
 */
package com.dratanex.airoke.capture.milenium.subtitle;

import android.widget.ScrollView;
import android.widget.TextView;

final class ScrollTask implements Runnable {

    private final ScrollView scrollView;
    private final TextView textView;
    private final int line;

    private ScrollTask(ScrollView scrollView, TextView textView, int line) {
        this.scrollView = scrollView;
        this.textView = textView;
        this.line = line;
    }

    public static Runnable create(ScrollView scrollView, TextView textView, int line) {
        return createInternal(scrollView, textView, line);
    }

    private static Runnable createInternal(ScrollView scrollView, TextView textView, int line) {
        return new ScrollTask(scrollView, textView, line);
    }

    @Override
    public void run() {
        SubtitleHighlighter.scrollToLine(scrollView, textView, line);
    }
}
