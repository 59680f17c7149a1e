/*
 * Records a take by writing camera frames to an mp4 file with an FFmpegFrameRecorder while the
 * shared AudioSystem plays the music track and records the voice. Call initialize, directly or
 * through initializeAsync, before startRecording. Frames go through enqueueFrame onto a
 * single-thread executor, so they are written one at a time in submission order. The pause, resume
 * and stop methods switch the running and paused flags that recordFrame checks, and recordFrame
 * stamps each frame from startTimeMs and pausedDurationMs. stopRecording discards the video
 * recorder, so reinitialize replays the stored settings before the next take.
 */
package com.dratanex.airoke.capture.milenium;

import com.garmenia.ndk.AudioSystem;
import com.dratanex.airoke.DebugLog;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameRecorder;

import rx.Observable;
import rx.Subscriber;

public class MileniumRecorder {

    /**
     * One thread keeps frame tasks in submission order and off the caller's thread.
     */
    private Executor frameExecutor = Executors.newSingleThreadExecutor();
    private FFmpegFrameRecorder videoRecorder;
    private AudioSystem audioSystem = AudioSystem.INSTANCE;

    private int frameWidth;
    private int frameHeight;
    private Frame frame = null;
    /**
     * Set by the one-time enlargement in recordFrame, so the buffer is replaced at most once per
     * recorder.
     */
    private boolean frameResized = false;
    private double frameRate;
    private String videoPath;
    private String voicePath;
    private String musicPath;
    private int audioSampleRate;
    private boolean videoEnabled;
    private boolean running = false;
    private boolean paused = false;
    /**
     * Wall-clock start of the current stretch of recording; recordFrame also moves it to the
     * current time for every frame that arrives while not running.
     */
    private long startTimeMs = 0L;

    /**
     * Sum of the stretches recorded before each pause, measured from startTimeMs to the pause;
     * recordFrame adds it so frame times continue across pauses.
     */
    private long pausedDurationMs = 0;

    public AudioSystem getAudioSystem() {
        return audioSystem;
    }

    public void initialize(int imageWidth, int imageHeight, String videoRecordStorage, String voiceRecordStorage, String musicSource, double frameRate, int sampleAudioRateInHz, boolean video) {
        DebugLog.log("JavaCVmediaSystem::initialize");
        frameHeight = imageHeight;
        frameWidth = imageWidth;
        videoPath = videoRecordStorage;
        voicePath = voiceRecordStorage;
        musicPath = musicSource;
        this.frameRate = frameRate;
        audioSampleRate = sampleAudioRateInHz;

        if (frame == null) {
            // Created only when absent, so reinitialize keeps the current buffer, enlarged or not;
            // its capacity is width × height × 2 bytes, e.g. 180 × 240 gives 86,400.
            frame = new Frame(imageWidth, imageHeight, Frame.DEPTH_UBYTE, 2);
        }

        videoEnabled = video;
        if (video) {
            videoRecorder = new FFmpegFrameRecorder(videoRecordStorage, imageWidth, imageHeight);
            videoRecorder.setFormat("mp4");
            videoRecorder.setVideoCodec(13);
            videoRecorder.setVideoMetadata("rotate", "270");
            videoRecorder.setFrameRate(frameRate);
            videoRecorder.setVideoOption("preset", "ultrafast");
        }

        // Music player and voice recorder are set up on every initialize, whether video is on or
        // not.
        audioSystem.creatAudioPlayerMusic(musicSource);
        audioSystem.createAudioRecorder(voiceRecordStorage);
        audioSystem.prepareAudioRecorder();

    }

    /**
     * The returned Observable is lazy: initialization happens only when it is subscribed, on the
     * subscribing thread unless a scheduler is applied.
     */
    public Observable<Boolean> initializeAsync(final int imageWidth, final int imageHeight, final String videoRecordPath, final String voiceRecordPath, final String musicSource, final double frameRate, final int sampleAudioRateInHz, final boolean video) {
        return Observable.create(InitializeOnSubscribe.create(this, imageWidth, imageHeight, videoRecordPath, voiceRecordPath, musicSource, frameRate, sampleAudioRateInHz, video));
    }

    /**
     * Runs initialize on the calling thread, then emits true and completes; if initialize throws,
     * nothing is emitted.
     */
    final void initializeAndNotify(int imageWidth, int imageHeight, String videoRecordStorage, String voiceRecordStorage, String musicSource, double frameRate, int sampleAudioRateInHz, boolean video, Subscriber subscriber) {
        initialize(imageWidth, imageHeight, videoRecordStorage, voiceRecordStorage, musicSource, frameRate, sampleAudioRateInHz, video);
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

    /**
     * Stops the frame clock and pauses both audio streams, adding the elapsed stretch to
     * pausedDurationMs; a second call while paused changes nothing. Returns the music position
     * scaled by 1000, e.g. 12.5 becomes 12500, or 0 before the audio system is initialised.
     */
    public long pauseRecording() {
        if (running) {
            running = false;
            audioSystem.pauseAudioPlayerMusic();
            audioSystem.pauseAudioRecorder();
            paused = true;
            pausedDurationMs += System.currentTimeMillis() - startTimeMs;
        }

        return audioSystem.isInitialised() ? (long) (audioSystem.getCurrentTimeMusic() * 1000.0F) : 0L;
    }

    /**
     * Acts only after pauseRecording; startTimeMs is left alone because recordFrame kept moving it
     * while paused.
     */
    public void resumeRecording() {
        if (paused) {
            running = true;
            audioSystem.resumeAudioPlayerMusic();
            audioSystem.resumeAudioRecorder();
            paused = false;
        }
    }

    /**
     * Because the video recorder starts first, a failure there skips both audio starts and leaves
     * running false; the previous startTimeMs is then returned, 0 before any take.
     */
    public long startRecording() {
        try {
            if (videoRecorder != null) {
                videoRecorder.start();
            }
            audioSystem.startAudioRecorder();
            audioSystem.startAudioPlayerMusic();
            running = true;
            startTimeMs = System.currentTimeMillis();
        } catch (FrameRecorder.Exception e) {
            e.printStackTrace();
        }
        return startTimeMs;
    }

    public synchronized void stopRecording() {
        DebugLog.log("stopRecordingAndPlaying()");
        // Audio stops first, then the video file is finalized. videoRecorder is set to null, so
        // reinitialize is needed before recording again. Synchronized with recordFrame, so a
        // frame being written finishes first and later frames see running false.
        audioSystem.stopAudioRecorder();
        audioSystem.stopAudioPlayerMusic();
        DebugLog.log("mAudioSystem.stopAudioRecorder() mAudioSystem.stopAudioPlayerMusic()");
        if (videoRecorder != null) {
            try {
                videoRecorder.stop();
                videoRecorder.release();
                DebugLog.log("ffVideoRecorder.stop()");
            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();
            }
            videoRecorder = null;
        }
        running = false;

    }

    final void writeFrame(byte[] data) {
        recordFrame(data);
    }

    public void enqueueFrame(final byte[] data) {
        frameExecutor.execute(FrameWriter.create(this, data));
    }

    public synchronized void recordFrame(byte[] buffer) {
        if (!running) {
            // While paused or stopped, each frame moves the start time to now, so after a resume
            // the gap is not counted in the timestamps.
            startTimeMs = System.currentTimeMillis();
            return;
        }

        if (frame != null) {
            // clear resets position and limit, so the remaining count below is the full buffer
            // capacity.
            frame.image[0].position(0).clear();
            // A buffer larger than the frame is not copied; e.g. 172,800 bytes against an
            // 86,400-byte frame triggers the enlargement below.
            if (frame.image[0].position(0).remaining() < buffer.length) {
                DebugLog.log("BufferOverflowException remaining: " + frame.image[0].position(0).remaining() + " data: " + buffer.length + " applied fix");
                if (!frameResized) {
                    // Twice the bytes per row so following frames fit into the buffer. The depth
                    // stays bytes, so the image is still a byte buffer.
                    frame = new Frame(frameWidth, frameHeight, Frame.DEPTH_UBYTE, 2, frameWidth * 4);
                    frameResized = true;
                }
            } else {
                ((ByteBuffer) frame.image[0].position(0)).put(buffer);
            }


            try {
                // Milliseconds become the recorder's microseconds; e.g. 10,000 ms recorded before
                // a pause plus 500 ms since the resume gives 10,500,000.
                long frameTime = (System.currentTimeMillis() - startTimeMs + pausedDurationMs) * 1000L;
                // The timestamp only moves forward, so a reset start time cannot place a frame
                // before the previous one.
                if (frameTime > videoRecorder.getTimestamp()) {
                    videoRecorder.setTimestamp(frameTime);
                }
                videoRecorder.record(frame);
            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRecording() {
        return running;
    }

    /**
     * Emits at once and then every second on RxJava's computation scheduler, each tick mapped
     * through RecorderPositionFunc.
     */
    public Observable<Integer> observeRecordingTime() {
        return Observable.interval(0L, 1L, TimeUnit.SECONDS).map(RecorderPositionFunc.create(this));
    }

    public int getMusicDuration() {
        return audioSystem.isInitialised() ? audioSystem.getDurationMusic() : 0;
    }

    /**
     * Needs no recorder instance, only the AudioSystem; values are whole seconds.
     */
    public static Observable<Integer> observeVoiceTime(final AudioSystem audioSystem) {
        return Observable.interval(0L, 1L, TimeUnit.SECONDS).map(VoiceSecondsFunc.create(audioSystem));
    }


    /**
     * The tick value is ignored; fractional seconds are truncated, e.g. 7.9 gives 7, and 0 is
     * returned before initialisation.
     */
    static Integer voiceSecondsOf(AudioSystem audioSystem, Long tick) {
        return audioSystem.isInitialised() ? (int) audioSystem.getCurrentTimeVoice() : 0;
    }

    public static Observable<Integer> observeMusicTime(final AudioSystem audioSystem) {
        return Observable.interval(0L, 1L, TimeUnit.SECONDS).map(MusicSecondsFunc.create(audioSystem));
    }


    static Integer musicSecondsOf(AudioSystem audioSystem, Long tick) {
        return audioSystem.isInitialised() ? (int) audioSystem.getCurrentTimeMusic() : 0;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Reuses the settings saved by the last initialize, so one must have run; this also builds a
     * fresh video recorder after stopRecording discarded it.
     */
    public void reinitialize() {
        initialize(frameWidth, frameHeight, videoPath, voicePath, musicPath, frameRate, audioSampleRate, videoEnabled);
    }

    /**
     * Same lookup as musicSecondsOf, on this recorder's AudioSystem.
     */
    private Integer currentMusicSeconds(Long tick) {
        return audioSystem.isInitialised() ? (int) audioSystem.getCurrentTimeMusic() : 0;
    }

    // Entry point for the recording time function of this package
    static Integer currentMusicSecondsOf(MileniumRecorder recorder, Long tick) {
        return recorder.currentMusicSeconds(tick);
    }
}
