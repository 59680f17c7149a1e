package com.dratanex.airoke.capture.milenium;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscription hook that forwards the nine values captured at creation, plus the new subscriber,
 * to recorder.initializeAndNotify.
 */
final class InitializeOnSubscribe implements Observable.OnSubscribe {
    private final MileniumRecorder recorder;
    private final int imageWidth;
    private final int imageHeight;
    private final String videoRecordPath;
    private final String voiceRecordPath;
    private final String musicSource;
    private final double frameRate;
    private final int sampleAudioRateInHz;
    private final boolean video;

    private InitializeOnSubscribe(MileniumRecorder recorder,
                                     int imageWidth,
                                     int imageHeight,
                                     String videoRecordPath,
                                     String voiceRecordPath,
                                     String musicSource,
                                     double frameRate,
                                     int sampleAudioRateInHz,
                                     boolean video) {
        this.recorder = recorder;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.videoRecordPath = videoRecordPath;
        this.voiceRecordPath = voiceRecordPath;
        this.musicSource = musicSource;
        this.frameRate = frameRate;
        this.sampleAudioRateInHz = sampleAudioRateInHz;
        this.video = video;
    }

    public static Observable.OnSubscribe create(MileniumRecorder recorder,
                                                 int imageWidth,
                                                 int imageHeight,
                                                 String videoRecordPath,
                                                 String voiceRecordPath,
                                                 String musicSource,
                                                 double frameRate,
                                                 int sampleAudioRateInHz,
                                                 boolean video) {
        return new InitializeOnSubscribe(recorder, imageWidth, imageHeight, videoRecordPath, voiceRecordPath, musicSource, frameRate, sampleAudioRateInHz, video);
    }

    @Override
    public void call(Object o) {
        // This runs again for every subscription, so subscribing twice calls initializeAndNotify
        // twice with the same arguments. The argument order must match its parameter list.
        // imageWidth, imageHeight and sampleAudioRateInHz are all ints, so swapping them would
        // still compile.
        recorder.initializeAndNotify(imageWidth, imageHeight, videoRecordPath, voiceRecordPath, musicSource, frameRate, sampleAudioRateInHz, video, (Subscriber) o);
    }
}
