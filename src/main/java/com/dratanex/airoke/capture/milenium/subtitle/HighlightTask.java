/*
 * scheduleBrick builds one of these for each word, together with an UnhighlightTask for the same
 * word, and schedules it on the shared single-thread scheduler at the word's start time. When it
 * fires, it passes every captured value to highlightLine, which may post a scroll and then posts
 * the red span to the main thread. cancelScheduled can stop it only until it starts running.
 */
package com.dratanex.airoke.capture.milenium.subtitle;

import android.text.Spannable;
import android.widget.ScrollView;
import android.widget.TextView;

final class HighlightTask implements Runnable {

    private final SubtitleHighlighter subtitleHighlighter;
    private final int lineNumber;
    private final ScrollView scrollView;
    private final TextView textView;
    private final Spannable spannable;
    private final int startChar;
    private final int endChar;

    private HighlightTask(SubtitleHighlighter subtitleHighlighter, int lineNumber, ScrollView scrollView, TextView textView, Spannable spannable, int startChar, int endChar) {
        this.subtitleHighlighter = subtitleHighlighter;
        this.lineNumber = lineNumber;
        this.scrollView = scrollView;
        this.textView = textView;
        this.spannable = spannable;
        this.startChar = startChar;
        this.endChar = endChar;
    }

    public static Runnable create(SubtitleHighlighter subtitleHighlighter, int lineNumber, ScrollView scrollView, TextView textView, Spannable spannable, int startChar, int endChar) {
        return createInternal(subtitleHighlighter, lineNumber, scrollView, textView, spannable, startChar, endChar);
    }

    private static Runnable createInternal(SubtitleHighlighter subtitleHighlighter, int lineNumber, ScrollView scrollView, TextView textView, Spannable spannable, int startChar, int endChar) {
        return new HighlightTask(subtitleHighlighter, lineNumber, scrollView, textView, spannable, startChar, endChar);
    }

    @Override
    public void run() {
        // Runs on the scheduler thread, not the main thread.
        subtitleHighlighter.highlightLine(lineNumber, scrollView, textView, spannable, startChar, endChar);
    }
}
