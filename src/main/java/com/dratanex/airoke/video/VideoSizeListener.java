/*
 * Shared stateless listener that forwards every video size change, meaning the player and its new
 * width and height, to the static PlayVideoFragment.onVideoSizeChanged.
 */
package com.dratanex.airoke.video;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    private static final VideoSizeListener instance = new VideoSizeListener();

    private VideoSizeListener() {
    }

    public static MediaPlayer.OnVideoSizeChangedListener getInstance() {
        return instance;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // One instance can serve every player because it holds no state.
        PlayVideoFragment.onVideoSizeChanged(mp, width, height);
    }
    
}
