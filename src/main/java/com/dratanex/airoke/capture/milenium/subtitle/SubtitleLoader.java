/*
 * Reads a timed lyrics file and builds a SubtitleHighlighter from it. loadSubtitles chains an
 * Observable over the file's lines (FileOnSubscribe, then emitLines), parses each line into a
 * Block with parseLine, collects them with toList and joins them in buildSubtitles. The static
 * charCount carries the running character offset across lines. emitLines resets it to zero and
 * parseLine advances it, so these steps must run in order for one file at a time.
 */
package com.dratanex.airoke.capture.milenium.subtitle;

import com.dratanex.airoke.capture.milenium.markup.Block;
import com.dratanex.airoke.capture.milenium.markup.Line;
import com.dratanex.airoke.capture.milenium.markup.NewlineBlock;
import com.dratanex.airoke.capture.milenium.markup.Paragraph;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class SubtitleLoader {

    /**
     * Offset in the whole text where the next line begins. parseLine reads it before any word on
     * the line adds to it.
     */
    private static int charCount = 0;

    @Deprecated
    public static List<String> readLines(File file) throws FileNotFoundException {
        List<String> strings = new ArrayList<String>();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = br.readLine()) != null) {
                strings.add(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strings;
    }

    public static Observable<SubtitleHighlighter> loadSubtitles(File file) {
        return createSource(file)
                .map(getLineParser())
                .toList()
                .map(BuildSubtitlesFunc.getInstance());
    }

    static SubtitleHighlighter buildSubtitles(List lines) {
        StringBuilder sb = new StringBuilder();
        // The full text is each block's render() joined in file order, the same order as the list
        // handed to the highlighter.
        for (Block subtitleLine : (List<Block>) lines) {
            sb.append(subtitleLine.render());
        }

        return new SubtitleHighlighter(lines, sb.toString());
    }


    private static Func1<RawLine, Block> getLineParser() {
        return ParseLineFunc.getInstance();
    }

    // A line holds blocks separated by '|', each block being "start^end^number^text" with times in seconds
    static Block parseLine(RawLine rawLine) {
        final int charactersBefore = charCount;
        final String[] blocks = rawLine.getText().split("\\|");
        final Block block;
        // split drops trailing empty pieces, so this branch runs only for a line made of '|'
        // characters alone. An empty line gives one empty piece and becomes a Paragraph with no
        // words.
        if (blocks.length == 0) {
            charCount++;
            block = new NewlineBlock();
        } else {
            List<Line> subtitleBricks = new ArrayList<Line>();
            StringBuilder sb = new StringBuilder();
            int charNumber = 0;
            for (String blockText : blocks) {
                String[] bricks = blockText.split("\\^");
                // A piece without exactly four '^' fields is skipped and adds nothing to the
                // offsets.
                if (bricks.length == 4) {
                    String text = bricks[3];
                    Line subtitleBrick = new Line(
                            (long) (Float.parseFloat(bricks[0]) * 1000),
                            (long) (Float.parseFloat(bricks[1]) * 1000),
                            Integer.parseInt(bricks[2]),
                            text,
                            rawLine.getNumber(),
                            charNumber,
                            text.length() + charNumber - 1,
                            charNumber + charactersBefore,
                            text.length() + charNumber - 1 + charactersBefore);
                    subtitleBricks.add(subtitleBrick);
                    sb.append(text);
                    charNumber += text.length();
                    charCount += text.length();
                }
            }
            // One extra character per line beyond its words, so in the example above the next line
            // starts at 16.
            charCount++;
            block = new Paragraph(subtitleBricks, sb.toString());
        }
        return block;
    }

    private static Observable<RawLine> createSource(File file) {
        return Observable.create(FileOnSubscribe.create(file));
    }

    static void emitLines(File file, Subscriber subscriber) {
        try {
            // Reset at subscription, so each load counts from the start of the text.
            charCount = 0;
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line = null;
            int lineNum = 0;
            while ((line = br.readLine()) != null) {
                // Line numbers count from 0 in file order.
                subscriber.onNext(new RawLine(line, lineNum++));
            }
            br.close();
            subscriber.onCompleted();
        } catch (IOException e) {
            // A read failure, including a missing file, ends the stream with onError after any
            // lines already emitted.
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Pairs the text of one file line with its 0-based number.
     */
    static class RawLine {

        private final String text;

        private final int number;

        public RawLine(String text, int number) {
            this.text = text;
            this.number = number;
        }

        public String getText() {
            return text;
        }

        public int getNumber() {
            return number;
        }

        @Override
        public String toString() {
            return getText();
        }
    }


}
