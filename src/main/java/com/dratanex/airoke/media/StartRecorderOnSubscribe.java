/*
 * Defers MediaRecorder.start until subscription. call delegates to
 * RecorderObservables.startAndEmit, which starts recording on the subscribing thread, then emits
 * true and completes. Because start is called directly, the recorder must already be configured
 * and prepared.
 */
package com.dratanex.airoke.media;

import android.media.MediaRecorder;

import rx.Observable;
import rx.Subscriber;

final class StartRecorderOnSubscribe implements Observable.OnSubscribe<Boolean> {
    private final MediaRecorder recorder;

    private StartRecorderOnSubscribe(MediaRecorder recorder) {
        this.recorder = recorder;
    }

    public static Observable.OnSubscribe<Boolean> create(MediaRecorder recorder) {
        return createInternal(recorder);
    }

    private static Observable.OnSubscribe<Boolean> createInternal(MediaRecorder recorder) {
        return new StartRecorderOnSubscribe(recorder);
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        RecorderObservables.startAndEmit(recorder, subscriber);
    }
}
