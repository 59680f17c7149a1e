package com.dratanex.airoke.capture.milenium;

/**
 * Each run calls startVoiceThread once on the activity captured at creation. The runnable holds
 * that activity until it is dropped.
 */
final class PlayingTickRunnable implements Runnable {
    private final MileniumPlayingActivity activity;

    private PlayingTickRunnable(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static Runnable create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayingTickRunnable(mileniumPlayingActivity);
    }

    private static Runnable newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new PlayingTickRunnable(mileniumPlayingActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.startVoiceThread();
    }
}
