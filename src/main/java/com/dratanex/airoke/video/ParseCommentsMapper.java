/*
 * Stateless Rx map function that casts each item to a Gson JsonElement, forwards it to
 * PlayVideoFragment.parseComments and returns that result.
 */
package com.dratanex.airoke.video;

import com.google.gson.JsonElement;

import rx.functions.Func1;

final class ParseCommentsMapper implements Func1 {

    private static final ParseCommentsMapper instance = new ParseCommentsMapper();

    private ParseCommentsMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object json) {
        // Items must be JsonElement values; any other type throws ClassCastException here.
        return PlayVideoFragment.parseComments((JsonElement) json);
    }

}
