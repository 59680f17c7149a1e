/*
 * Rx map function tied to one MediaPlayer that turns each Long interval tick into a (current
 * position, duration) Pair through ResourcePlaybackObservables.currentProgress.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

import rx.functions.Func1;

final class ResourcePositionMapper implements Func1 {

    private final MediaPlayer player;

    private ResourcePositionMapper(MediaPlayer player) {
        this.player = player;
    }

    public static Func1 create(MediaPlayer player) {
        return new ResourcePositionMapper(player);
    }

    private static Func1 newInstance(MediaPlayer player) {
        return new ResourcePositionMapper(player);
    }

    @Override
    public Object call(Object tick) {
        // The tick is cast to Long, but its value is not used for the pair.
        return ResourcePlaybackObservables.currentProgress(player, (Long) tick);
    }

}
