package com.dratanex.airoke.capture.milenium;

/**
 * Each run calls startMusicThread once on the activity captured at creation. The runnable
 * holds that activity until it is dropped.
 */
final class StartMusicTask implements Runnable {
    private final MileniumPlayingActivity activity;

    private StartMusicTask(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static Runnable create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new StartMusicTask(mileniumPlayingActivity);
    }

    private static Runnable newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new StartMusicTask(mileniumPlayingActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.startMusicThread();
    }
}
