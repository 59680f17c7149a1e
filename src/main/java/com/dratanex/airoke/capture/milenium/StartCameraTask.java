/*
 * Runnable that binds an activity and a SurfaceTexture and, when run, calls the activity's
 * startCamera with that texture.
 */
package com.dratanex.airoke.capture.milenium;

import android.graphics.SurfaceTexture;

final class StartCameraTask implements Runnable {
    private final MileniumRecordingActivity activity;
    /**
     * The texture is captured once, so running the same task again passes the same texture each
     * time.
     */
    private final SurfaceTexture texture;

    private StartCameraTask(MileniumRecordingActivity recordingActivity, SurfaceTexture surfaceTexture) {
        activity = recordingActivity;
        texture = surfaceTexture;
    }

    public static Runnable create(MileniumRecordingActivity recordingActivity, SurfaceTexture surfaceTexture) {
        return new StartCameraTask(recordingActivity, surfaceTexture);
    }

    @Override
    public void run() {
        activity.startCamera(texture);
    }
}
