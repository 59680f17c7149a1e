/*
 * Holds the stream type and URL for createFromUrl. On each subscription it asks
 * MediaPlayers.setDataSource to build a new player for them, so every subscriber gets its own
 * player, emitted once, or an error if the source cannot be set.
 */
package com.dratanex.airoke.media;

import android.media.MediaPlayer;

import rx.Observable;
import rx.Subscriber;

final class SetDataSourceOnSubscribe implements Observable.OnSubscribe<MediaPlayer> {
    private final Integer streamType;
    private final String url;

    private SetDataSourceOnSubscribe(Integer streamType, String url) {
        this.streamType = streamType;
        this.url = url;
    }

    private static Observable.OnSubscribe<MediaPlayer> createInternal(Integer streamType, String url) {
        return new SetDataSourceOnSubscribe(streamType, url);
    }

    @Override
    public void call(Subscriber<? super MediaPlayer> subscriber) {
        MediaPlayers.setDataSource(streamType, url, subscriber);
    }

    public static Observable.OnSubscribe<MediaPlayer> create(Integer streamType, String url) {
        return createInternal(streamType, url);
    }
}
