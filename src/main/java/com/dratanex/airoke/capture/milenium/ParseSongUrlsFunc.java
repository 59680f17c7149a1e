/*
 * Stateless singleton Func1 that maps each JsonElement to the result of the static parseSongUrls.
 */
package com.dratanex.airoke.capture.milenium;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class ParseSongUrlsFunc implements Func1 {
    private static final ParseSongUrlsFunc INSTANCE = new ParseSongUrlsFunc();

    private ParseSongUrlsFunc() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // A value of any other type throws ClassCastException.
        return MileniumRecordingActivity.parseSongUrls((JsonElement) o);
    }
}
