package com.dratanex.airoke.capture.milenium;

/**
 * Each run calls resumeVoiceThread once on the activity captured at creation. The runnable holds
 * that activity until it is dropped.
 */
final class ResumeVoiceTask implements Runnable {
    private final MileniumPlayingActivity activity;

    private ResumeVoiceTask(MileniumPlayingActivity mileniumPlayingActivity) {
        this.activity = mileniumPlayingActivity;
    }

    public static Runnable create(MileniumPlayingActivity mileniumPlayingActivity) {
        return new ResumeVoiceTask(mileniumPlayingActivity);
    }

    private static Runnable newInstance(MileniumPlayingActivity mileniumPlayingActivity) {
        return new ResumeVoiceTask(mileniumPlayingActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.resumeVoiceThread();
    }
}
