package com.dratanex.airoke.video;

import android.support.v4.util.Pair;

import com.dratanex.airoke.media.MediaPlayers;

/**
 * Stateless shared listener that reposts each position pair through
 * MusicPlayerService.postPlaybackTick.
 */
final class PlaybackTickListener implements MediaPlayers.PositionListener {
    private static final PlaybackTickListener INSTANCE = new PlaybackTickListener();

    private PlaybackTickListener() {
    }

    public static MediaPlayers.PositionListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onPosition(Pair<Integer, Integer> position) {
        MusicPlayerService.postPlaybackTick(position);
    }
}
