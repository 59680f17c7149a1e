/*
 * Rx mapper that applies MileniumRecorder.voiceSecondsOf to each emitted Long, using the
 * AudioSystem captured at creation. It is the voice counterpart of MusicSecondsFunc.
 */
package com.dratanex.airoke.capture.milenium;

import com.garmenia.ndk.AudioSystem;

import rx.functions.Func1;

final class VoiceSecondsFunc implements Func1 {
    private final AudioSystem audioSystem;

    private VoiceSecondsFunc(AudioSystem audioSystem) {
        this.audioSystem = audioSystem;
    }

    public static Func1 create(AudioSystem audioSystem) {
        return new VoiceSecondsFunc(audioSystem);
    }

    private static Func1 newInstance(AudioSystem audioSystem) {
        return new VoiceSecondsFunc(audioSystem);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        // An item that is not a Long fails the cast.
        return MileniumRecorder.voiceSecondsOf(this.audioSystem, (Long) obj);
    }
}
