/*
 * Main-thread half of unhighlighting. UnhighlightTask runs on the scheduler thread and posts this
 * task, which calls applyUnhighlight to recolour everything from the start of the text up to
 * endChar.
 */
package com.dratanex.airoke.capture.milenium.subtitle;

import android.text.Spannable;

final class ApplyUnhighlightTask implements Runnable {

    private final SubtitleHighlighter subtitleHighlighter;
    private final Spannable spannable;
    private final int endChar;

    private ApplyUnhighlightTask(SubtitleHighlighter subtitleHighlighter, Spannable spannable, int endChar) {
        this.subtitleHighlighter = subtitleHighlighter;
        this.spannable = spannable;
        this.endChar = endChar;
    }

    public static Runnable create(SubtitleHighlighter subtitleHighlighter, Spannable spannable, int endChar) {
        return createInternal(subtitleHighlighter, spannable, endChar);
    }

    private static Runnable createInternal(SubtitleHighlighter subtitleHighlighter, Spannable spannable, int endChar) {
        return new ApplyUnhighlightTask(subtitleHighlighter, spannable, endChar);
    }

    @Override
    public void run() {
        subtitleHighlighter.applyUnhighlight(spannable, endChar);
    }
}
