/*
 * Backs PlaybackObservables.createFromUrl: each subscription creates a new MediaPlayer, sets the
 * stored URL as its data source, and emits either that player or an IOException.
 */
package com.dratanex.airoke.video;

import rx.Observable;
import rx.Subscriber;

final class UrlPrepareOnSubscribe implements Observable.OnSubscribe {

    private final String url;

    private UrlPrepareOnSubscribe(String url) {
        this.url = url;
    }

    public static Observable.OnSubscribe create(String url) {
        return new UrlPrepareOnSubscribe(url);
    }

    private static Observable.OnSubscribe newInstance(String url) {
        return new UrlPrepareOnSubscribe(url);
    }

    @Override
    public void call(Object subscriber) {
        // Runs on the subscribing thread, and no preparation happens here.
        PlaybackObservables.prepareFromUrl(url, (Subscriber) subscriber);
    }

}
