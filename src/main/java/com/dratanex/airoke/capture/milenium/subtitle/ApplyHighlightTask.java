/*
 * Carries one word's character range to SubtitleHighlighter.applyHighlight. highlightLine posts it
 * through the highlighter's main-looper handler, so the span change on the TextView's text happens
 * on the main thread rather than on the scheduler thread.
 */
package com.dratanex.airoke.capture.milenium.subtitle;

import android.text.Spannable;

final class ApplyHighlightTask implements Runnable {

    private final SubtitleHighlighter subtitleHighlighter;
    private final Spannable spannable;
    private final int startChar;
    private final int endChar;

    private ApplyHighlightTask(SubtitleHighlighter subtitleHighlighter, Spannable spannable, int startChar, int endChar) {
        this.subtitleHighlighter = subtitleHighlighter;
        this.spannable = spannable;
        this.startChar = startChar;
        this.endChar = endChar;
    }

    public static Runnable create(SubtitleHighlighter subtitleHighlighter, Spannable spannable, int startChar, int endChar) {
        return createInternal(subtitleHighlighter, spannable, startChar, endChar);
    }

    private static Runnable createInternal(SubtitleHighlighter subtitleHighlighter, Spannable spannable, int startChar, int endChar) {
        return new ApplyHighlightTask(subtitleHighlighter, spannable, startChar, endChar);
    }

    @Override
    public void run() {
        // startChar is the first character of the word and endChar is one past its last, the
        // bounds setSpan takes.
        subtitleHighlighter.applyHighlight(spannable, startChar, endChar);
    }
}
