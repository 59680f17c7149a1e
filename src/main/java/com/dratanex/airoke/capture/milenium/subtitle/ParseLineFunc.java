/*
 * A single stateless instance that loadSubtitles maps over each RawLine, delegating to
 * SubtitleLoader.parseLine. Lines arrive in file order, and parseLine's running character count
 * depends on that order.
 */
package com.dratanex.airoke.capture.milenium.subtitle;

import rx.functions.Func1;

final class ParseLineFunc implements Func1 {

    private static final ParseLineFunc instance = new ParseLineFunc();

    private ParseLineFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return SubtitleLoader.parseLine((SubtitleLoader.RawLine) o);
    }
}
