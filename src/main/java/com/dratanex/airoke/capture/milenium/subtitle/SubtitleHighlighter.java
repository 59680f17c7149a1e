/*
 * Colours lyrics in a TextView in step with playback. startSubtitles walks every word of each
 * Paragraph and schedules a highlight at the word's start and an unhighlight at its end on the
 * static single-thread scheduler. Delays are measured from the song position passed in, and times
 * already passed are skipped. The fired tasks post their scroll and span changes to the main
 * thread. A gap of more than 3000 between words can also schedule a caller-supplied action before
 * the next word, and cancelScheduled cancels whatever has not yet run.
 */
package com.dratanex.airoke.capture.milenium.subtitle;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.capture.milenium.markup.Block;
import com.dratanex.airoke.capture.milenium.markup.Line;
import com.dratanex.airoke.capture.milenium.markup.Paragraph;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SubtitleHighlighter {

    /**
     * One thread, shared by every highlighter, so scheduled tasks run one at a time in time order
     * and lastScrollLine needs no locking.
     */
    static final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    private Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Цвет выделенного слова
     */
    private final ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

    /**
     * Цвет невыделенного слова
     */
    private final ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);

    private final List<Block> lines;

    private final String text;

    private final SparseArray<Spannable> spannableLines;

    /**
     * Last text line scrolled to. It starts negative, so it cannot equal any line number above
     * five that highlightLine checks. startSubtitles does not reset it.
     */
    private int lastScrollLine = -1488;

    /**
     * End time of the previous word in song milliseconds. Each start goes through the words from
     * the first, so it starts again from zero.
     */
    private long lastCupletTime = 0;

    /**
     * Song time of the last scheduled gap action, used to keep gap actions more than 3000 apart.
     * It is reset to zero on each start.
     */
    private long scheduledPauseEnd = 0;

    /**
     * Both the minimum gap between words and how long before the next word the gap action fires,
     * in milliseconds.
     */
    private final int delayMillis = 3000;

    public SubtitleHighlighter(List<Block> lines, String text) {
        this.lines = lines;
        this.text = text;
        spannableLines = new SparseArray<Spannable>();
        for (int i = 0; i < lines.size(); i++) {
            spannableLines.append(i, new SpannableString(lines.get(i).render()));
        }
    }

    public List<Block> getLines() {
        return lines;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return getText();
    }

    /**
     * Futures for everything the latest startSubtitles scheduled; cancelScheduled walks this list.
     */
    private List<ScheduledFuture<?>> scheduledTasks = new ArrayList<ScheduledFuture<?>>();

    public void startSubtitles(final TextView textView, final ScrollView scrollView, long startTimeMillis, final Runnable beforeCupletAction) {
        lastCupletTime = 0;
        scheduledPauseEnd = 0;
        DebugLog.log("Start time subtitles: " + String.valueOf(startTimeMillis));
        // This only clears the list and cancels nothing, so call cancelScheduled first if an
        // earlier run may still have tasks pending.
        scheduledTasks.clear();
        for (Block line : lines) {
            // Only Paragraph blocks carry timed words; all other blocks are skipped.
            if (line instanceof Paragraph) {
                Paragraph txtLine = ((Paragraph) line);
                for (int i = 0; i < txtLine.getBricks().size(); i++) {
                    Line brick = txtLine.getBricks().get(i);
                    // Example with startTimeMillis 1000: a first word at 8000 is 8000 after zero,
                    // so the action time is 5000 and it is scheduled 4000 ms from now. A first
                    // word at 5000 gives action time 2000, which is not more than 0 + 3000, so
                    // nothing is scheduled.
                    if (brick.getStartTime() - lastCupletTime > delayMillis) {
                        scheduleCupletPause(beforeCupletAction, startTimeMillis, brick.getStartTime());
                    }
                    // Updated after the gap check, so the next word is measured from this word's
                    // end.
                    lastCupletTime = brick.getEndTime();
                    scheduleBrick(txtLine.getBricks().get(i), textView, scrollView, startTimeMillis);
                }
            }
        }
    }

    private void scheduleCupletPause(Runnable action, long startTimeMillis, long cupletStartTime) {
        long startTimeAction = cupletStartTime - delayMillis;
        long pauseActionDelay = startTimeAction - startTimeMillis;
        // Scheduled only when that delay is positive and the action comes more than 3000 after
        // the previous one, scheduledPauseEnd, both in song time.
        if (pauseActionDelay > 0 && startTimeAction>scheduledPauseEnd+delayMillis) {
            scheduledTasks.add(scheduler.schedule(action, pauseActionDelay, TimeUnit.MILLISECONDS));
            scheduledPauseEnd = startTimeAction;
        }
    }


    private void scheduleBrick(final Line subtitleBrick, final TextView textView, final ScrollView scrollView, long startTimeMillis) {
        // The cast works when the TextView holds a spannable buffer, as setColoredText sets up.
        // Every span from this run goes onto this one text object.
        Spannable source = (Spannable) textView.getText();

        final int lineNumber = subtitleBrick.getLineNumber();
        final int startChar = subtitleBrick.getStartChar();
        // getEndChar is taken as the index of the word's last character, which is how parseLine
        // builds end values. setSpan's end is exclusive, so one is added.
        final int endChar = subtitleBrick.getEndChar() + 1;

        Runnable highlightAction = HighlightTask.create(this, lineNumber, scrollView, textView, source, startChar, endChar);

        Runnable unHighlightAction = UnhighlightTask.create(this, source, endChar);

        long startTime = subtitleBrick.getStartTime() - startTimeMillis;
        // A word that started before startTimeMillis gets no highlight, but if it has not yet
        // ended its unhighlight is still scheduled.
        if (startTime > 0) {
            scheduledTasks.add(scheduler.schedule(highlightAction, startTime, TimeUnit.MILLISECONDS));
        }
        long endTime = subtitleBrick.getEndTime() - startTimeMillis;
        if (endTime > 0) {
            scheduledTasks.add(scheduler.schedule(unHighlightAction, endTime, TimeUnit.MILLISECONDS));
        }
    }

    final void highlightLine(int lineNumber, ScrollView scrollView, TextView textView, Spannable spannable, int startChar, int endChar) {
        // Scrolling starts only past the sixth line and happens once per line, not once per word.
        if (lineNumber > 5 && lastScrollLine != lineNumber) {
            scrollView.post(ScrollTask.create(scrollView, textView, lineNumber));
            lastScrollLine = lineNumber;
        }
        // This runs on the scheduler thread, so the span change is handed to the main looper.
        mainHandler.post(ApplyHighlightTask.create(this, spannable, startChar, endChar));

    }

    static void scrollToLine(ScrollView scrollView, TextView textView, int line) {
        scrollView.smoothScrollTo(0, getLineTop(textView, line - 2));
    }

    void applyHighlight(Spannable spannable, int startChar, int endChar) {
        // redSpan is one object, so setting it again moves it to the new word rather than adding a
        // span, and only one word is red at a time.
        spannable.setSpan(redSpan, startChar, endChar, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    void postUnhighlight(Spannable spannable, int endChar) {
        mainHandler.post(ApplyUnhighlightTask.create(this, spannable, endChar));
    }

    final void applyUnhighlight(Spannable spannable, int endChar) {
        // greenSpan is also one object and always starts at 0, so each call moves it to cover
        // everything up to the end of the word just finished.
        spannable.setSpan(greenSpan, 0, endChar, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public void cancelScheduled() {
        for (ScheduledFuture<?> future : scheduledTasks) {
            // Passing false lets a task that is already running finish, and runnables already
            // posted to the main thread still run.
            future.cancel(false);
        }
        scheduledTasks.clear();
    }

    public static void setColoredText(final TextView textView, final String text) {
        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Black over the text, set as a spannable buffer so that scheduleBrick can cast getText()
        // to Spannable.
        ssb.setSpan(span, 0, ssb.length() - 1 , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ssb, TextView.BufferType.SPANNABLE);
    }
	
    public static int getLineTop(TextView source, int num) {
        return source.getLayout().getLineTop(num);
    }
	
	
}
