package com.dratanex.airoke.capture.milenium;

/**
 * Each run calls startMusicThread once on the activity captured at creation. The runnable
 * holds that activity until it is dropped.
 */
final class PlayingCleanupRunnable implements Runnable {
    private final MileniumPlayingActivity activity;

    private PlayingCleanupRunnable(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static Runnable create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayingCleanupRunnable(mileniumPlayingActivity);
    }

    private static Runnable newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayingCleanupRunnable(mileniumPlayingActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.startMusicThread();
    }
}
