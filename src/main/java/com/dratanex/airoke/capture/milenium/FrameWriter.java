package com.dratanex.airoke.capture.milenium;

/**
 * Writes one captured camera frame to the recorder when run, so writing can be queued on another
 * thread. The array is kept by reference, not copied, so the caller must not refill it before run
 * executes.
 */
final class FrameWriter implements Runnable {
    private final MileniumRecorder recorder;
    private final byte[] frame;

    private FrameWriter(MileniumRecorder mileniumRecorder, byte[] frame) {
        this.recorder = mileniumRecorder;
        this.frame = frame;
    }

    public static Runnable create(MileniumRecorder mileniumRecorder, byte[] frame) {
        return new FrameWriter(mileniumRecorder, frame);
    }

    private static Runnable newInstance(MileniumRecorder mileniumRecorder, byte[] frame) {
        return new FrameWriter(mileniumRecorder, frame);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.recorder.writeFrame(this.frame);
    }
}
