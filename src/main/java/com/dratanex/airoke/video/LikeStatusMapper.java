package com.dratanex.airoke.video;

import com.google.gson.JsonElement;

import rx.functions.Func1;

/**
 * Stateless mapper that passes each JsonElement to parseLikeStatus. Items of any other type fail
 * with ClassCastException.
 */
final class LikeStatusMapper implements Func1 {
    private static final LikeStatusMapper INSTANCE = new LikeStatusMapper();

    private LikeStatusMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return PlayVideoFragment.parseLikeStatus((JsonElement) o);
    }
}
