package com.garmenia.ndk;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Each factory defers its native call until subscription, and every new subscription calls again.
 */
public class RxAudioSystem {
    public static Observable<Integer> initAudioService() {
        return Observable.create(subscriber -> {
            int res = AudioSystem.INSTANCE.initAudioService();
            // A non-zero status is thrown here, and subscribe delivers it as onError. So onNext
            // only ever emits 0.
            if (res != 0){
                throw new RuntimeException("AudioSystem.INSTANCE.initAudioService() error");
            }
            subscriber.onNext(res);
            subscriber.onCompleted();
        });
    }

    public static Observable<Integer> createAudioPlayerMusic(String path) {
        return Observable.create(subscriber -> {
            int res = AudioSystem.INSTANCE.creatAudioPlayerMusic(path);
            if (res != 0){
                throw new RuntimeException("AudioSystem.INSTANCE.creatAudioPlayerMusic(path)");
            }
            subscriber.onNext(res);
            subscriber.onCompleted();
        });
    }

    public static Observable<Integer> createAudioPlayerVoice(String path) {
        return Observable.create(subscriber -> {
            int res = AudioSystem.INSTANCE.creatAudioPlayerVoice(path);
            if (res != 0){
                throw new RuntimeException("AudioSystem.INSTANCE.creatAudioPlayerVoice(path)");
            }
            subscriber.onNext(res);
            subscriber.onCompleted();
        });
    }

    public static Observable<Integer> createAudioPlayer(String voicePath, String musicPath) {
        return Observable.create(subscriber -> {
            int res = AudioSystem.INSTANCE.creatAudioPlayer(voicePath,musicPath);
            if (res != 0){
                throw new RuntimeException("AudioSystem.INSTANCE.creatAudioPlayer(voicePath,musicPath)");
            }
            subscriber.onNext(res);
            subscriber.onCompleted();
        });
    }

    public static Observable<Integer> createAudioRecorder(String voicePath) {
        return Observable.create(subscriber -> {
            int res = AudioSystem.INSTANCE.createAudioRecorder(voicePath);
            if (res != 0){
                throw new RuntimeException("AudioSystem.INSTANCE.createAudioRecorder(voicePath)");
            }
            subscriber.onNext(res);
            subscriber.onCompleted();
        });
    }

    public static Observable<Integer> prepareAudioRecorder() {
        return Observable.create(subscriber -> {
            int res = AudioSystem.INSTANCE.prepareAudioRecorder();
            if (res != 0){
                throw new RuntimeException("AudioSystem.INSTANCE.prepareAudioRecorder()");
            }
            subscriber.onNext(res);
            subscriber.onCompleted();
        });
    }
    
    public static Observable<Integer> getCurrentVoiceSecondsEverySec(AudioSystem audioSystem) {
        // This emits at once, then every second, and never completes, so unsubscribe to stop
        // polling. The position is truncated to whole seconds (12.9 becomes 12), and it reads 0
        // until the service is initialised.
        return Observable.interval(0L,1L, TimeUnit.SECONDS).map ( l -> { return audioSystem.isInitialised() ? (int)audioSystem.getCurrentTimeVoice() : 0; });
    }
    
    public static Observable<Integer> getCurrentMusicSecondsEverySec(AudioSystem audioSystem) {
        return Observable.interval(0L,1L, TimeUnit.SECONDS).map ( l -> { return audioSystem.isInitialised() ? (int)audioSystem.getCurrentTimeMusic() : 0; });
    }

}
