/*
 * Backs ResourcePlaybackObservables.createFromResource: it keeps a Context and a resource id, and
 * every subscription builds a new MediaPlayer from them and emits it.
 */
package com.dratanex.airoke.video;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

final class ResourceOnSubscribe implements Observable.OnSubscribe {

    private final Context context;
    private final int resId;

    private ResourceOnSubscribe(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public static Observable.OnSubscribe create(Context context, int resId) {
        return new ResourceOnSubscribe(context, resId);
    }

    private static Observable.OnSubscribe newInstance(Context context, int resId) {
        return new ResourceOnSubscribe(context, resId);
    }

    @Override
    public void call(Object subscriber) {
        // Each subscriber gets its own player, so two subscriptions create two separate players,
        // and each one needs releasing.
        ResourcePlaybackObservables.prepareFromResource(context, resId, (Subscriber) subscriber);
    }

}
