package com.dratanex.airoke.capture.milenium;

/**
 * Each run calls resumeMusicThread once on the activity captured at creation. The runnable
 * holds that activity until it is dropped.
 */
final class ResumeMusicTask implements Runnable {
    private final MileniumPlayingActivity activity;

    private ResumeMusicTask(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static Runnable create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new ResumeMusicTask(mileniumPlayingActivity);
    }

    private static Runnable newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new ResumeMusicTask(mileniumPlayingActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.resumeMusicThread();
    }
}
