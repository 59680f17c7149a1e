package com.dratanex.airoke.capture.milenium;

/**
 * Each run calls startVoiceThread once on the activity captured at creation. The runnable holds
 * that activity until it is dropped.
 */
final class StartVoiceTask implements Runnable {
    private final MileniumPlayingActivity activity;

    private StartVoiceTask(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static Runnable create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new StartVoiceTask(mileniumPlayingActivity);
    }

    private static Runnable newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new StartVoiceTask(mileniumPlayingActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.startVoiceThread();
    }
}
