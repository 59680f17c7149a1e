/*
 * Plays back a finished take so the user can tune it before uploading: a voice track and a music
 * track through the native AudioSystem, plus an optional video through a MediaPlayer drawn on a
 * TextureView. onCreate decodes both tracks off the main thread with RxAudioSystem, and
 * onDurationReady then sizes the seek bar and balance. Starting playback schedules a music task
 * and a voice task on a two-thread executor, delaying whichever side has a positive latency, and
 * the voice task also starts the video and a once-a-second timer that drives the time label and
 * seek bar. The latency and volume fields are shared by the delay, balance and playback code and
 * are read again in saveRecording, which stores the delay and uploads the files.
 */
package com.dratanex.airoke.capture.milenium;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garmenia.ndk.AudioSystem;
import com.garmenia.ndk.RxAudioSystem;
import com.google.gson.JsonObject;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.R;
import com.dratanex.airoke.SessionActivity;
import com.dratanex.airoke.authorization.storage.UserInfo;
import com.dratanex.airoke.components.DownloadProgressDialog;
import com.dratanex.airoke.library.model.SongInfo;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.upload.MultipartUploader;
import com.dratanex.airoke.util.DirectoryUtils;
import com.dratanex.airoke.util.Utils;
import com.squareup.picasso.Picasso;

import hotchemi.android.rate.AppRate;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Throughout, a checked play/pause toggle means paused and an unchecked one means playing, so code
 * that stops or pauses playback sets it to checked.
 */
public class MileniumPlayingActivity extends SessionActivity implements TextureView.SurfaceTextureListener {

    /**
     * Extra keys the launching intent fills; the song info is read under its own literal key in
     * onCreate.
     */
    public static final String KEY_MUSIC_PATH = "key_music_path";
    public static final String KEY_VIDEO_PATH = "key_video_path";
    public static final String KEY_VOICE_PATH = "key_voice_path";

    public static final String KEY_IS_VIDEO = "key_is_video";
    public static final String KEY_IS_HEADPHONES = "key_is_headphones";

    /**
     * One native player shared by the main thread, which handles the UI callbacks, and by the
     * scheduler threads that start and resume the tracks.
     */
    private AudioSystem audioSystem = AudioSystem.INSTANCE;

    private ToggleButton playPauseToggle;
    private SwitchCompat openCloseSwitch;

    private String musicPath;
    private String videoPath;
    private String voicePath;

    /**
     * The single live voice-time timer; subscribeVoiceTime and unsubscribeTimer keep at most one
     * running.
     */
    private Subscription timeSubscription;
    private SongInfo songInfo;

    private SeekBar playSeekBar;
    private SeekBar balanceSeekBar;
    private SeekBar delaySeekBar;

    private Button effect0Button;
    private Button effect1Button;
    private Button effect2Button;
    private Button effect3Button;
    private Button effect4Button;
    private Button effect5Button;
    private Button effect6Button;
    private Button effect7Button;
    private Button restoreDelayButton;
    private Button doneButton;

    private TextView timeTextView;
    private TextView delayTextView;

    /**
     * At most one of the two latencies is nonzero, each in milliseconds: a negative signed delay
     * delays the music, a positive one delays the voice, e.g. delay -150 gives musicLatency 150
     * and voiceLatency 0.
     */
    private int musicLatency = 0;
    private int voiceLatency = 0;
    /**
     * Midpoint of the delay seek bar, whose range is 0..2000, so progress 1000 means no offset and
     * the signed delay spans -1000..+1000 ms.
     */
    private int delayCenter = 1000;

    /**
     * Two threads, so the music task and the voice task can each wait out their own latency and
     * start independently.
     */
    final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(2);
    private int lastVoiceProgress = 0;
    private int lastMusicProgress = 0;

    private int voiceSeekOffset = 0;
    private int musicSeekOffset = 0;

    private int shouldVoice = 0;
    private int shouldMusic = 0;

    private int playbackState = 0;

    private TextureView videoTextureView;

    /**
     * Null until a surface texture is available, and again after a failed prepare or a destroyed
     * surface, so every use checks for null.
     */
    private MediaPlayer mediaPlayer;
    private boolean headphonesEnabled = true;
    private boolean isVideo = true;

    /**
     * The balance slider sets these to p/100 and 1 - p/100, and saveRecording passes them to the
     * uploader.
     */
    private float musicVolume = 1;
    private float voiceVolume = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        DebugLog.log("MileniumPlayingActivity onCreate");
        Bundle extras = getIntent().getExtras();
        // Requires the launching intent to carry extras; getExtras returns null otherwise and
        // these reads would throw.
        musicPath = extras.getString(KEY_MUSIC_PATH);
        voicePath = extras.getString(KEY_VOICE_PATH);
        videoPath = extras.getString(KEY_VIDEO_PATH);
        songInfo = (SongInfo) extras.getSerializable("key_song_info");
        // getBoolean returns false when the extra is absent, so a missing flag is treated as no
        // headphones and disables the balance and delay controls.
        headphonesEnabled = extras.getBoolean(KEY_IS_HEADPHONES);
        isVideo = extras.getBoolean(KEY_IS_VIDEO);

        initAudioFocus(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_milenium_play);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // initialize views
        effect0Button = findViewById(R.id.playing_button_eff0);
        effect1Button = findViewById(R.id.playing_button_eff1);
        effect2Button = findViewById(R.id.playing_button_eff2);
        effect3Button = findViewById(R.id.playing_button_eff3);
        effect4Button = findViewById(R.id.playing_button_eff4);
        effect5Button = findViewById(R.id.playing_button_eff5);
        effect6Button = findViewById(R.id.playing_button_eff6);
        effect7Button = findViewById(R.id.playing_button_eff7);

        setupVideoView(isVideo);

        timeTextView = findViewById(R.id.playing_time_textview);
        balanceSeekBar = findViewById(R.id.playing_seekbar_balance);

        // Without headphones the balance bar is disabled and no listener is attached, so the
        // volume fields keep their initial values.
        if (!headphonesEnabled)
            balanceSeekBar.setEnabled(false);

        if (headphonesEnabled) {
                balanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Volumes are applied only when the finger lifts, e.g. progress 30 gives music
                    // 0.3 and voice 0.7.
                    int newProgress = seekBar.getProgress();
                    musicVolume = (float) newProgress / 100;
                    voiceVolume = 1 - (float) newProgress / 100;
                    audioSystem.setVolumeMusic(musicVolume);
                    audioSystem.setVolumeVoice(voiceVolume);
                }
            });
        }

        playSeekBar = findViewById(R.id.playing_seekbar_play);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the timer first, so ticks do not move the seek bar under the user's finger
                // while playback pauses.
                unsubscribeTimer();
                pausePlayback();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int newProgress = seekBar.getProgress();
                // Progress uses the same units as the voice duration that sets its max; the video
                // is seeked in milliseconds, so progress 42 becomes 42000 ms.
                audioSystem.setCurrentTimeVoice(newProgress);
                audioSystem.setCurrentTimeMusic(newProgress);
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(newProgress * 1000);
                }
                subscribeVoiceTime();

                // If the native player is not playing, a fresh latency-scheduled start is made;
                // otherwise the tracks are resumed with the same latency scheduling.
                if (!audioSystem.isPlaying()) {
                    startScheduled();
                } else {
                    resumeScheduled();
                }
            }
        });

        playPauseToggle = findViewById(R.id.playing_toggle_play_pause);
        delayTextView = findViewById(R.id.playing_delay_textview);
        restoreDelayButton = findViewById(R.id.playing_restore_delay_button);
        doneButton = findViewById(R.id.playing_done_button);
        openCloseSwitch = findViewById(R.id.playing_open_close_swithc);

        delaySeekBar = findViewById(R.id.playing_seekbar_delay);
        // Centers the bar so the thumb starts at zero offset before any stored delay is applied.
        delaySeekBar.setMax(delayCenter * 2);
        delaySeekBar.setProgress(delayCenter);
        // Without headphones both latencies are forced to zero and the delay controls disabled,
        // and saveRecording then leaves the stored delay untouched.
        if (!headphonesEnabled) {
            restoreDelayButton.setEnabled(false);
            delaySeekBar.setEnabled(false);
            musicLatency = 0;
            voiceLatency = 0;
        } else {
            applyStoredDelay();
        }


        // The caption shows the signed offset, progress minus delayCenter, e.g. progress 880 shows
        // -120.
        delayTextView.setText(String.format("Воспроизводить голос раньше/позже на %d мс",
                delaySeekBar.getProgress() - delayCenter));

        restoreDelayButton.setOnClickListener(this::onRestoreDelayClick);

        // The feedback dialog is built here but shown only through reshowDialog, when the rating
        // prompt reports its negative button.
        MaterialDialog feedbackDialog = new MaterialDialog.Builder(this)
                .content("Вы хотели бы сообщить нам, что вам не нравится?")
                // each button causes dialog dismissal by default
                .positiveText("Да")
                .negativeText("Нет")
                .onPositive(this::sendFeedbackEmail)
                .onNegative(MileniumPlayingActivity::onFeedbackDismiss)
                .build();

        // Registers a rating prompt that AppRate shows only once its install-day, launch-count and
        // reminder conditions are met.
        AppRate.with(this)
                .setInstallDays(1)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(
                        which -> MileniumPlayingActivity.reshowDialog(feedbackDialog, which)
                ).monitor();
        AppRate.showRateDialogIfMeetsConditions(this);

        doneButton.setOnClickListener(this::onStopClick);

        delaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                delayTextView.setText(String.format("Воспроизводить голос раньше/позже на %d мс",
                        seekBar.getProgress() - delayCenter));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag fully stops and rewinds playback, so the next start uses the new
                // latencies from the beginning.
                stopPlayback();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both latencies are cleared before one is set, keeping at most one nonzero;
                // progress -200 gives musicLatency 200, progress 0 leaves both at zero.
                musicLatency = 0;
                voiceLatency = 0;

                int progress = delaySeekBar.getProgress() - delayCenter;
                delayTextView.setText(String.format("Воспроизводить голос раньше/позже на %d мс", progress));
                if (progress < 0)
                    musicLatency = Math.abs(progress);
                else if (progress > 0)
                    voiceLatency = Math.abs(progress);
                DebugLog.log("ShouldMusic: " + shouldMusic + "ShouldVoice: " + shouldVoice);

                if (!playPauseToggle.isChecked()) {
                }
            }
        });

        playPauseToggle.setOnClickListener(this::onPlayPauseClick);

        // A modal, non-cancelable dialog covers the screen while the tracks decode, so the
        // controls cannot be used before a duration exists.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content("Декодирование аудио...")
                .cancelable(false)
                .show();

        // Decoding runs on a new thread and results arrive on the main thread, so onDurationReady
        // can touch views before the dialog is dismissed.
        RxAudioSystem.createAudioPlayer(voicePath, musicPath)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onDurationReady)
                .doOnSubscribe(() -> MileniumPlayingActivity.showDialog(materialDialog))
                .subscribe(playDuration -> MileniumPlayingActivity.dismissDialog(materialDialog, playDuration));

        DebugLog.log("MileniumPlayingActivity onCrate() done");
    }

    /**
     * Reloads the stored delay into the latencies and the bar, then stops playback so the next
     * start uses the restored values.
     */
    final void onRestoreDelayClick(View view) {
        applyStoredDelay();
        stopPlayback();
    }

    /**
     * Opens an app chooser for a mailto intent to the feedback address with a fixed subject.
     */
    final void sendFeedbackEmail(MaterialDialog dialog, DialogAction which) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@karaoke.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Airoke Android from application");
        startActivity(Intent.createChooser(emailIntent, "Отправить e-mail..."));
    }

    static void onFeedbackDismiss(MaterialDialog dialog, DialogAction which) {
        // do nothing
    }

    /**
     * Only the rating prompt's negative button brings up the feedback dialog; other buttons are
     * ignored.
     */
    static void reshowDialog(MaterialDialog dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.show();
        }
    }

    /**
     * Stops the native tracks and pauses the video before saving, so nothing keeps playing while
     * the upload dialog is shown.
     */
    void onStopClick(View view) {
        audioSystem.stopAudioPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        saveRecording();
    }

    /**
     * The toggle has already flipped when the click arrives, so unchecked means the user asked to
     * play and checked means pause.
     */
    void onPlayPauseClick(View view) {
        if (!((ToggleButton) view).isChecked()) {
            DebugLog.log("isPlaying " + String.valueOf(audioSystem.isPlaying()));
            // A native player that is not playing gets a latency-scheduled start; otherwise both
            // tracks and the video resume together at once, without latency delays.
            if (!audioSystem.isPlaying()) {
                startScheduled();
            } else {
                resumePlayback();
            }
        } else {
            pausePlayback();
        }
    }

    /**
     * The duration is read from the native voice track rather than the emitted value, so the seek
     * bar max matches the units of getCurrentTimeVoice.
     */
    void onDurationReady(Integer playDuration) {
        DebugLog.log("getDurationVoice: " + audioSystem.getDurationVoice());
        int duration = audioSystem.getDurationVoice();
        timeTextView.setText(Utils.formatDuration(duration));

        playSeekBar.setMax(duration);
        // The balance thumb is centered in all cases, but the matching 0.5 native volumes are set
        // only with headphones.
        balanceSeekBar.setProgress(50);
        if (headphonesEnabled) {
            audioSystem.setVolumeMusic(0.5f);
            audioSystem.setVolumeVoice(0.5f);
        }
    }

    static void showDialog(MaterialDialog dialog) {
        dialog.show();
    }

    static void dismissDialog(MaterialDialog dialog, Integer playDuration) {
        dialog.dismiss();
    }

    /**
     * Shows either the video container or the user's avatar, loaded with Picasso, depending on
     * whether the take has video.
     */
    private void setupVideoView(boolean isVideo) {
        View textureContainer = findViewById(R.id.playing_texture_container);
        videoTextureView = findViewById(R.id.part_recording_textureview);
        videoTextureView.setSurfaceTextureListener(this);
        ImageView profileImageView = findViewById(R.id.playing_profile_image);

        if (isVideo) {
            profileImageView.setVisibility(View.INVISIBLE);
            textureContainer.setVisibility(View.VISIBLE);
        } else {
            profileImageView.setVisibility(View.VISIBLE);
            textureContainer.setVisibility(View.INVISIBLE);
            Picasso.with(this)
                    .load(SessionState.getUserInfo().getAvatar())
                    .fit()
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .into(profileImageView);
        }
    }

    /**
     * Splits the stored signed delay into the two latencies and moves the bar to match, e.g. delay
     * 120 gives voiceLatency 120 and progress 1120; SeekBar clamps progress to 0..2000.
     */
    private void applyStoredDelay() {
        int delay = UserInfo.getDelay(this);
        if (delay < 0) {
            musicLatency = Math.abs(delay);
            voiceLatency = 0;
        } else if (delay > 0) {
            musicLatency = 0;
            voiceLatency = Math.abs(delay);
        } else {
            musicLatency = 0;
            voiceLatency = 0;
        }
        delaySeekBar.setProgress(delayCenter + delay);
        delayTextView.setText(String.format("Воспроизводить голос раньше/позже на %d мс",
                delaySeekBar.getProgress() - delayCenter));
    }

    /**
     * Releases audio focus and pauses both native tracks only when playing, then the video; the
     * voice timer is left running.
     */
    private void pausePlayback() {
        MileniumRecordingActivity.abandonAudioFocus(this);
        if (audioSystem.isPlaying()) {
            audioSystem.pauseAudioPlayerMusic();
            audioSystem.pauseAudioPlayerVoice();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Resumes both native tracks and the video only when the native player reports playing;
     * otherwise nothing starts.
     */
    private void resumePlayback() {
        MileniumRecordingActivity.requestAudioFocus(this);
        if (audioSystem.isPlaying()) {
            audioSystem.resumeAudioPlayerMusic();
            audioSystem.resumeAudioPlayerVoice();
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Stores the delay with the sign applyStoredDelay reads: music delay 200 is saved as -200,
     * voice delay 150 as 150.
     */
    private void saveRecording() {
        if (headphonesEnabled)
            UserInfo.saveDelay(this, (musicLatency == 0) ? voiceLatency : 0 - musicLatency);

        DownloadProgressDialog progressDialog = new DownloadProgressDialog(this);
        progressDialog.setMessage("Загрузка на сервер...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null number format hides the numeric counter under the horizontal bar.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setCancelable(false);
        progressDialog.show();

        JsonObject recordMarkJson = new JsonObject();
        recordMarkJson.addProperty("device", Build.MODEL);
        // The uploaded latency has the opposite sign of the stored delay: musicLatency 200 uploads
        // 200, voiceLatency 150 uploads -150.
        recordMarkJson.addProperty("latency", musicLatency == 0 ? 0 - voiceLatency : musicLatency);

        // The video file is sent only when a video path was given, and the switch state maps to
        // "2" when checked or "0" otherwise; the upload runs on the io scheduler and its callbacks
        // on the main thread.
        MultipartUploader.upload(new File(musicPath), new File(voicePath),
                videoPath == null ? null : new File(videoPath),
                musicLatency == 0 ? 0 - voiceLatency : musicLatency,
                new MultipartUploader.RecordInfo(SessionState.getUserInfo().getId(),
                        songInfo.getId(), "",
                        openCloseSwitch.isChecked() ? "2" : "0",
                        "0", songInfo.getAuthorImage(), songInfo.getTitle(),
                        "", recordMarkJson.toString(), "0",
                        SessionState.getUserInfo().getAvatar()),
                headphonesEnabled, voiceVolume, musicVolume)
                .filter(MileniumPlayingActivity::isFilesReceived)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> onUploadProgress(progressDialog, progress),
                        error -> onUploadError(progressDialog, error),
                        this::onRecordingSaved);
    }

    /**
     * Only the "files_received" event gets through; the dialog's byte progress arrives on the bus
     * that the uploader posts to.
     */
    static Boolean isFilesReceived(String progress) {
        // Compares on the event string, so a null event would throw here.
        return progress.equals("files_received");
    }

    /**
     * The same event check the filter makes: on files received it closes the dialog, shows a toast
     * and returns to the parent screen.
     */
    void onUploadProgress(DownloadProgressDialog progressDialog, String progress) {
        if (progress.equals("files_received")) {
            progressDialog.dismiss();
            Toast.makeText(this, "Запись загружена и после обработки появится на сервере", Toast.LENGTH_LONG).show();
            NavUtils.navigateUpFromSameTask(this);
        }
    }

    /**
     * Appends the stack trace to a log file at the root of external storage, creating it on first
     * use; an IOException there is only printed, and the dialog is dismissed either way.
     */
    void onUploadError(DownloadProgressDialog progressDialog, Throwable error) {
        try {
            File logFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/airoke_log.txt");
            if (!logFile.exists()) {

                logFile.createNewFile();
            }

            PrintWriter pw = new PrintWriter(new FileWriter(logFile, true));
            error.printStackTrace(pw);
            pw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        DebugLog.log(error.toString());
        progressDialog.dismiss();
        Toast.makeText(this, "Ошибка отправки записи на сервер", Toast.LENGTH_LONG).show();
    }

    /**
     * Runs when the upload stream completes; the toast uses the application context, so it does
     * not depend on this screen still being shown.
     */
    final void onRecordingSaved() {
        Toast.makeText(getApplicationContext(), "Запись успешно обработана и доступна в Ваших записях", Toast.LENGTH_LONG).show();
    }

    /**
     * Stops the timer before stopping the native player so no tick lands after the stop, and
     * rewinds the video so the next start begins at zero.
     */
    private void stopPlayback() {
        MileniumRecordingActivity.abandonAudioFocus(this);
        playPauseToggle.setChecked(true);
        unsubscribeTimer();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        audioSystem.stopAudioPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
    }

    /**
     * Does nothing when no timer exists or it has already ended.
     */
    private void unsubscribeTimer() {
        if (timeSubscription != null && !timeSubscription.isUnsubscribed())
            timeSubscription.unsubscribe();
    }

    /**
     * Mirrors startScheduled but resumes instead of starting, e.g. musicLatency 200 runs the voice
     * task at once and the music task 200 ms later.
     */
    private void resumeScheduled() {
        MileniumRecordingActivity.requestAudioFocus(this);
        playPauseToggle.setChecked(false);
        DebugLog.log("VoiceLat: " + voiceLatency + " MusicLat: " + musicLatency);
        DebugLog.toast(this, "VoiceLat: " + voiceLatency + " MusicLat: " + musicLatency);

        Runnable musicTask = this::resumeMusicThread;
        Runnable voiceVideoTask = this::resumeVoiceThread;

        if (musicLatency > 0)
            scheduler.schedule(musicTask, musicLatency, TimeUnit.MILLISECONDS);
        else
            scheduler.execute(musicTask);

        if (voiceLatency > 0)
            scheduler.schedule(voiceVideoTask, voiceLatency, TimeUnit.MILLISECONDS);
        else
            scheduler.execute(voiceVideoTask);
    }

    /**
     * Runs on a scheduler thread; the audio priority is set on that pool thread before the native
     * call.
     */
    final void resumeMusicThread() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        audioSystem.resumeAudioPlayerMusic();
    }

    /**
     * Starts the video before the native voice and then restarts the timer from this worker
     * thread; the timer still delivers its ticks on the main thread.
     */
    final void resumeVoiceThread() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        audioSystem.resumeAudioPlayerVoice();
        subscribeVoiceTime();
    }

    /**
     * Requests focus and marks the toggle as playing, then starts the music and voice tasks,
     * delaying whichever side has a positive latency.
     */
    private void startScheduled() {
        MileniumRecordingActivity.requestAudioFocus(this);
        playPauseToggle.setChecked(false);
        DebugLog.log("VoiceLat: " + voiceLatency + " MusicLat: " + musicLatency);
        DebugLog.toast(this, "VoiceLat: " + voiceLatency + " MusicLat: " + musicLatency);

        Runnable musicTask = this::startMusicThread;
        Runnable voiceVideoTask = this::startVoiceThread;

        if (musicLatency > 0)
            scheduler.schedule(musicTask, musicLatency, TimeUnit.MILLISECONDS);
        else
            scheduler.execute(musicTask);

        if (voiceLatency > 0)
            scheduler.schedule(voiceVideoTask, voiceLatency, TimeUnit.MILLISECONDS);
        else
            scheduler.execute(voiceVideoTask);
    }

    /**
     * Without headphones the music is set to a volume of 0.01 right after it starts, so it is
     * barely audible.
     */
    final void startMusicThread() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        audioSystem.startAudioPlayerMusic();
        if (!headphonesEnabled) audioSystem.setVolumeMusic(0.01f);
    }

    /**
     * Same order as resumeVoiceThread, but starts the native voice from scratch rather than
     * resuming it.
     */
    final void startVoiceThread() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        if (mediaPlayer != null)
            mediaPlayer.start();
        audioSystem.startAudioPlayerVoice();
        subscribeVoiceTime();
    }

    /**
     * Each call replaces timeSubscription, ending the one before. It is called both from seek-bar
     * release and from the voice tasks.
     */
    private void subscribeVoiceTime() {
        unsubscribeTimer();
        // The tick source runs on an io thread while results reach the main thread, where the
        // label and seek bar are updated.
        timeSubscription = RxAudioSystem.getCurrentVoiceSecondsEverySec(audioSystem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVoiceTick, MileniumPlayingActivity::logError);
    }

    /**
     * The emitted value is ignored; the position is read again from the native player.
     */
    void onVoiceTick(Integer voiceSeconds) {
        int currentTime = (int) audioSystem.getCurrentTimeVoice();
        // Playback stops one unit before the end, e.g. with a duration of 180 the stop happens
        // once the position reaches 179; the label and bar are still updated for that tick.
        if (currentTime >= audioSystem.getDurationVoice() - 1) {
            unsubscribeTimer();
            stopPlayback();
        }
        timeTextView.setText(Utils.formatDuration(currentTime));
        playSeekBar.setProgress(currentTime);
    }

    /**
     * Logs a timer error; once the error arrives that timer emits no more ticks.
     */
    static void logError(Throwable throwable) {
        DebugLog.log(throwable.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log(String.valueOf(audioSystem.isAudioPlayerInitialised()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home asks for confirmation; replay stops and restarts from the beginning, then continues
        // into the default case, whose superclass result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                return true;
            case R.id.action_playing_replay:
                stopPlayback();
                startScheduled();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never leaves directly; it always goes through the exit confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initAudioFocus(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = this::onAudioFocusChange;
    }

    /**
     * Both transient and permanent focus loss mark the toggle paused and pause playback; gain and
     * duckable loss change nothing.
     */
    void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                playPauseToggle.setChecked(true);
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                playPauseToggle.setChecked(true);
                pausePlayback();
                // Lost focus for an unbounded amount of time: pause playback
                break;
        }
    }

    /**
     * Leaving through the positive button returns to the parent without uploading; the negative
     * button only closes the dialog.
     */
    private void confirmExit() {
        new MaterialDialog.Builder(this)
                .title("Выйти не сохраняя?")
                .content("Если вы перейдете в библиотеку, текущая запись будет удалена! Хотите выйти?")
                .positiveText("Удалить")
                .negativeText("Остаться")
                .onPositive(this::onExitConfirmed)
                .onNegative(MileniumPlayingActivity::onExitDismissed)
                .show();
    }

    final void onExitConfirmed(MaterialDialog dialog, DialogAction which) {
        NavUtils.navigateUpFromSameTask(this);
    }

    static void onExitDismissed(MaterialDialog dialogInterface, DialogAction dialogAction) {
        dialogInterface.dismiss();
    }

    /**
     * The toggle is marked paused before pausing, so on return the UI shows paused and the next
     * click goes through the play branch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        playPauseToggle.setChecked(true);
        pausePlayback();
    }

    /**
     * Stops playback and then deletes the working folder under the external cache directory.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("MileniumPlayingActivity onDestroy");
        stopPlayback();
        File cacheFolder = getExternalCacheDir();
        DirectoryUtils.deleteDirectory(new File(cacheFolder + File.separator + "caraoke"));
    }

    /**
     * Scales the view's content to fit the video aspect ratio and centers it, e.g. a 1080x1920
     * view with 1280x720 video gives ratio 0.5625 and height 607; since 1920 > 607 the width stays
     * 1080, yoff is 656 and the y scale is about 0.316.
     */
    private void adjustTextureAspect(int videoWidth, int videoHeight) {
        int viewWidth = videoTextureView.getWidth();
        int viewHeight = videoTextureView.getHeight();

        double aspectRatio = (double) videoHeight / videoWidth;

        int newWidth, newHeight;
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            // limited by narrow width; restrict height
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);
        } else {
            // limited by short height; restrict width
            newWidth = (int) (viewHeight / aspectRatio);
            newHeight = viewHeight;
        }
        int xoff = (viewWidth - newWidth) / 2;
        int yoff = (viewHeight - newHeight) / 2;

        Matrix txform = new Matrix();
        videoTextureView.getTransform(txform);
        // Scale factors are relative to the view size, and the translation is applied after
        // scaling so the offsets are in view pixels.
        txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        txform.postTranslate(xoff, yoff);
        videoTextureView.setTransform(txform);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        DebugLog.log("MileniumPlayingActivity onSurfaceTextureAvailable");
        Surface previewSurface = new Surface(surface);

        // A new player is created each time a surface texture becomes available. Only IOException
        // is caught here; the player that failed is released and the take plays without video.
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(previewSurface);
            // The player keeps its own reference to the surface.
            previewSurface.release();
            mediaPlayer.prepare();
            // Start, pause and seek to zero leave the prepared player paused at the beginning,
            // where the voice task's start() picks it up.
            mediaPlayer.start();
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);

            // fit the view to the video's original aspect ratio
            adjustTextureAspect(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());

        } catch (IOException ex) {
            ex.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player goes with the surface it draws on. Returning true lets TextureView release
        // the SurfaceTexture when this callback returns.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
