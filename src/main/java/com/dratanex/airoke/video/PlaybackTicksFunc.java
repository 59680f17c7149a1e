package com.dratanex.airoke.video;

import android.media.MediaPlayer;
import android.support.v4.util.Pair;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stateless, so one shared instance serves all callers. It maps a player to MusicPlayerService's
 * stream of playback ticks.
 */
final class PlaybackTicksFunc implements Func1<MediaPlayer, Observable<Pair<Integer, Integer>>> {
    private static final PlaybackTicksFunc INSTANCE = new PlaybackTicksFunc();

    private PlaybackTicksFunc() {
    }

    public static Func1<MediaPlayer, Observable<Pair<Integer, Integer>>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Pair<Integer, Integer>> call(MediaPlayer player) {
        return MusicPlayerService.observePlaybackTicks(player);
    }
}
