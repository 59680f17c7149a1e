/*
 * Wraps MediaRecorder.start as an observable. Subscribing runs StartRecorderOnSubscribe, which
 * calls startAndEmit to start recording synchronously, then emit true and complete.
 */
package com.dratanex.airoke.media;

import android.media.MediaRecorder;

import rx.Observable;
import rx.Subscriber;

public class RecorderObservables {
    public static Observable<Boolean> startRecording(MediaRecorder mediaRecorder) {
        return Observable.create(StartRecorderOnSubscribe.create(mediaRecorder));
    }

    static void startAndEmit(MediaRecorder recorder, Subscriber subscriber) {
        recorder.start();
        subscriber.onNext(true);
        subscriber.onCompleted();
    }
}
