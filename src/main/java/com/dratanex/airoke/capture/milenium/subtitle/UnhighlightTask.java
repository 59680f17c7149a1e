/*
 * Scheduled on the shared scheduler at a word's end time. When it fires, it calls postUnhighlight,
 * which wraps the same values in an ApplyUnhighlightTask and posts that to the main thread.
 */
package com.dratanex.airoke.capture.milenium.subtitle;

import android.text.Spannable;

final class UnhighlightTask implements Runnable {

    private final SubtitleHighlighter subtitleHighlighter;
    private final Spannable spannable;
    private final int endChar;

    private UnhighlightTask(SubtitleHighlighter subtitleHighlighter, Spannable spannable, int endChar) {
        this.subtitleHighlighter = subtitleHighlighter;
        this.spannable = spannable;
        this.endChar = endChar;
    }

    public static Runnable create(SubtitleHighlighter subtitleHighlighter, Spannable spannable, int endChar) {
        return createInternal(subtitleHighlighter, spannable, endChar);
    }

    private static Runnable createInternal(SubtitleHighlighter subtitleHighlighter, Spannable spannable, int endChar) {
        return new UnhighlightTask(subtitleHighlighter, spannable, endChar);
    }

    @Override
    public void run() {
        // Runs on the scheduler thread, so it only posts and does not touch the text.
        subtitleHighlighter.postUnhighlight(spannable, endChar);
    }
}
