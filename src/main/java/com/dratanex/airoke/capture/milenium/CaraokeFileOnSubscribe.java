/*
 * Rx OnSubscribe that, on each subscription, has RecordFileSource.emitFilePaths prepare output
 * paths with the given context and push them into the subscriber.
 * RecordFileSource.createFileObservable wraps it with Observable.create.
 */
package com.dratanex.airoke.capture.milenium;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

final class CaraokeFileOnSubscribe implements Observable.OnSubscribe {
    private final Context context;

    private CaraokeFileOnSubscribe(Context context) {
        this.context = context;
    }

    public static Observable.OnSubscribe create(Context context) {
        return new CaraokeFileOnSubscribe(context);
    }

    private static Observable.OnSubscribe newInstance(Context context) {
        return new CaraokeFileOnSubscribe(context);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The subscriber arrives as a raw Object and is cast back to Subscriber here.
        RecordFileSource.emitFilePaths(this.context, (Subscriber) obj);
    }
}
