/*
 * Prepares a recording: shows the song's title and artist, previews the camera in a TextureView,
 * and lets the user choose between a video take and an avatar-only take. The camera is opened when
 * the preview surface becomes available, or in onResume when the surface survived a pause. It is
 * released in onPause, onSurfaceTextureDestroyed and onDestroy, and each path nulls the field, so
 * none releases it twice. Permissions are requested on creation, and a refusal leaves the screen.
 * The start button launches MileniumRecordingActivity with the song and the videoEnabled flag,
 * which the switch sets and which Android 6.0 and later force to false.
 */
package com.dratanex.airoke.capture.milenium;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.SessionActivity;
import com.dratanex.airoke.library.model.SongInfo;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.profile.b.UserInfo;
import com.dratanex.airoke.util.Utils;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordPreStartActivity extends SessionActivity implements TextureView.SurfaceTextureListener {

    /**
     * Read once when the activity is constructed; its avatar fills the profile image whenever
     * video is off.
     */
    private UserInfo userProfile = SessionState.getUserInfo();

    private Camera camera;
    private TextureView previewTexture;
    private SwitchCompat cameraSwitch;
    private Button startButton;
    private SongInfo songInfo;

    /**
     * Minimum preview size asked for; onSurfaceTextureAvailable overwrites both fields with the
     * supported size it picks.
     */
    private int previewWidth = 180;
    private int previewHeight = 240;
    /**
     * Frames per second wanted; the camera API gives fps ranges in thousandths, hence the
     * multiplication by 1000 when choosing a range.
     */
    private int previewFps = 30;
    /**
     * Sent as key_is_video to the recording screen; true unless the switch is off or the device
     * runs Android 6.0 or later.
     */
    private boolean videoEnabled = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TextureView renders only in a hardware-accelerated window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Same key RecordSelectionActivity uses when it starts this screen.
            songInfo = (SongInfo) extras.getSerializable("key_song_info");
        }
        DebugLog.log(songInfo.toString());
        setContentView(R.layout.activity_record_prestart);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(songInfo.getTitle());
        startButton = (Button) findViewById(R.id.prestart_button_start);
        startButton.setOnClickListener(RecordPreStartClickListener.create(this));
        TextView songNameTV = (TextView) findViewById(R.id.prestart_song_name);
        songNameTV.setText(songInfo.getTitle());
        TextView artistNameTV = (TextView) findViewById(R.id.prestart_artist_name);
        artistNameTV.setText(songInfo.getArtistName());

        initViews();


                // Permissions are requested on every create. The result goes through
                // PermissionResultAction to onPermissionResult.
                RxPermissions.getInstance(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(PermissionResultAction.create(this));

    }

    /**
     * Without a network connection, this shows the no-internet toast and stays on this screen. Otherwise
     * it disables the button so repeated taps cannot start more than one recording screen.
     */
    private void onStartClicked(View v) {
        if (!Utils.isNetworkAvailable(this)) {
            MainActivityToolbar.showNoInternetToast(this);
            return;
        }
        v.setEnabled(false);
        Intent intent = new Intent(this, MileniumRecordingActivity.class);
        intent.putExtra("key_song_info", songInfo);
        intent.putExtra("key_is_video", videoEnabled);
        startActivity(intent);
    }


    /**
     * The result is true only when all four permissions are granted; on a refusal the user sees a
     * toast saying the app needs special permissions and is sent to the parent screen, and a grant
     * changes nothing.
     */
    private void onPermissionResult(Boolean granted) {
        if (!granted) {
            Toast.makeText(this, "Извините, приложению требуются специальные разрешения", Toast.LENGTH_SHORT).show();
            NavUtils.navigateUpFromSameTask(this);
        }
    }

    private void initViews() {
        View textureContainer = findViewById(R.id.prestart_texture_layout);
        cameraSwitch = (SwitchCompat) findViewById(R.id.prestart_switch_camera);
        ImageView profileImage = (ImageView) findViewById(R.id.hotrec_profile_imageview);
        previewTexture = (TextureView) findViewById(R.id.part_recording_textureview);
        previewTexture.setSurfaceTextureListener(this);
        cameraSwitch.setOnCheckedChangeListener(CameraSwitchListener.create(this, textureContainer, profileImage));
        // On Android 6.0 and later, video is turned off and the switch is hidden, so only the
        // avatar shows and the preview cannot be switched back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            videoEnabled = false;
            cameraSwitch.setVisibility(View.INVISIBLE);
            textureContainer.setVisibility(View.INVISIBLE);
            profileImage.setVisibility(View.VISIBLE);
            Picasso.with(this).load(userProfile.getAvatar()).fit().placeholder(R.drawable.ic_profile_placeholder).into(profileImage);
        }

    }

    /**
     * Only visibility and the videoEnabled flag change; the camera preview keeps running behind
     * the hidden container.
     */
    final void onCameraSwitched(View textureContainer, ImageView profileImage, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            textureContainer.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.INVISIBLE);
            videoEnabled = true;
        } else {
            textureContainer.setVisibility(View.INVISIBLE);
            profileImage.setVisibility(View.VISIBLE);
            Picasso.with(this).load(userProfile.getAvatar()).fit().placeholder(R.drawable.ic_profile_placeholder).into(profileImage);
            videoEnabled = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled here because onStartClicked disabled it before launching the recording
        // screen.
        startButton.setEnabled(true);
        // The camera released in onPause is opened again when the surface outlived the pause, as
        // no new one will be announced.
        if (camera == null && previewTexture.isAvailable()) {
            onSurfaceTextureAvailable(previewTexture.getSurfaceTexture(), previewTexture.getWidth(), previewTexture.getHeight());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is a shared device, so it is released whenever this screen leaves the
        // foreground.
        if (camera != null) {
            DebugLog.log("camera released onPause");
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            DebugLog.log("camera released onDestroy");
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // setDisplayOrientation rotates the displayed preview 90 degrees clockwise.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameter = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameter.getSupportedPreviewSizes();
        // Ascending by pixel count, e.g. 176×144 (25,344) before 320×240 (76,800) before 640×480
        // (307,200).
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareSizes(lhs, rhs);
            }

            int compareSizes(Camera.Size lhs, Camera.Size rhs) {
                return lhs.width * lhs.height - rhs.width * rhs.height;
            }
        });
        // Smallest preview size that covers the requested one, or the largest available
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            // With the default 180×240 and sizes 176×144, 320×240 and 640×480, the first fails on
            // width and 320×240 covers both, so it is kept. Because the fields are overwritten, a
            // later reopen starts from the size picked before.
            if ((supportedPreviewSizes.get(i).width >= previewWidth && supportedPreviewSizes.get(i).height >= previewHeight) || i == supportedPreviewSizes.size() - 1) {
                previewWidth = supportedPreviewSizes.get(i).width;
                previewHeight = supportedPreviewSizes.get(i).height;
                break;
            }
        }

        List<int[]> fpsRanges = parameter.getSupportedPreviewFpsRange();
        for (int[] fpsRange : fpsRanges) {
            DebugLog.log(Arrays.toString(fpsRange));
        }
        // The requested rate is given in thousandths, e.g. 30 fps as 30000, matching the units of
        // the supported ranges.
        int[] range = MileniumRecordingActivity.chooseFpsRange(fpsRanges, previewFps * 1000);
        parameter.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        parameter.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(parameter);
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException ioe) {
            Log.e("caraoke", ioe.getMessage());
        }
        camera.startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells the TextureView to release the SurfaceTexture itself, so the camera
        // must stop using it here.
        if (camera != null) {
            DebugLog.log("camera released onSurfaceTextureDestroyed");
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    // Entry points for the listener classes of this package
    static void deliverStartClick(RecordPreStartActivity activity, View view) {
        activity.onStartClicked(view);
    }

    static void deliverPermissionResult(RecordPreStartActivity activity, Boolean granted) {
        activity.onPermissionResult(granted);
    }

}
