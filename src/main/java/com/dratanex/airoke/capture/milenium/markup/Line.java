package com.dratanex.airoke.capture.milenium.markup;

/**
 * One timed piece of a lyric line: its time in ms, its number and text, the file line it is on,
 * and its first and last character, inclusive, both within that line and within the whole text.
 */
public class Line {
    private final long startTime;
    private final long endTime;
    private final int number;
    private final String text;
    private final int lineNumber;
    private final int startCharInLine;
    private final int endCharInLine;
    private final int startChar;
    private final int endChar;

    public Line(long startTime, long endTime, int number, String text, int lineNumber,
                int startCharInLine, int endCharInLine, int startChar, int endChar) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.number = number;
        this.text = text;
        this.lineNumber = lineNumber;
        this.startCharInLine = startCharInLine;
        this.endCharInLine = endCharInLine;
        this.startChar = startChar;
        this.endChar = endChar;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getStartCharInLine() {
        return startCharInLine;
    }

    public int getEndCharInLine() {
        return endCharInLine;
    }

    public int getStartChar() {
        return startChar;
    }

    public int getEndChar() {
        return endChar;
    }
}
