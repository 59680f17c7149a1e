package com.dratanex.airoke.capture.milenium;

import com.garmenia.ndk.AudioSystem;

import rx.functions.Func1;

/**
 * Maps each emitted Long through MileniumRecorder.musicSecondsOf, using the audio system captured
 * at creation. It is the music counterpart of VoiceSecondsFunc.
 */
final class MusicSecondsFunc implements Func1 {
    private final AudioSystem audioSystem;

    private MusicSecondsFunc(AudioSystem audioSystem) {
        this.audioSystem = audioSystem;
    }

    public static Func1 create(AudioSystem audioSystem) {
        return new MusicSecondsFunc(audioSystem);
    }

    private static Func1 newInstance(AudioSystem audioSystem) {
        return new MusicSecondsFunc(audioSystem);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        return MileniumRecorder.musicSecondsOf(this.audioSystem, (Long) obj);
    }
}
