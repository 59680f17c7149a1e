package com.dratanex.airoke.capture.milenium;

/**
 * Each run calls resumeMusicThread once on the activity captured at creation. The runnable
 * holds that activity until it is dropped.
 */
final class PlayingPauseRunnable implements Runnable {
    private final MileniumPlayingActivity activity;

    private PlayingPauseRunnable(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static Runnable create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayingPauseRunnable(mileniumPlayingActivity);
    }

    private static Runnable newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayingPauseRunnable(mileniumPlayingActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.resumeMusicThread();
    }
}
