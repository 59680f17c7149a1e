/*
 * Adapts SyncStartOnSubscribe.notifyPosition to an Rx doOnNext action. Each tick object is cast to
 * a Pair of position and duration and handed to the stored PositionListener, leaving the stream
 * unchanged.
 */
package com.dratanex.airoke.media;

import android.support.v4.util.Pair;

import rx.functions.Action1;

final class TickAction implements Action1 {
    private final MediaPlayers.PositionListener callback;

    private TickAction(MediaPlayers.PositionListener callback) {
        this.callback = callback;
    }

    private static Action1 createInternal(MediaPlayers.PositionListener callback) {
        return new TickAction(callback);
    }

    @Override
    public void call(Object tick) {
        SyncStartOnSubscribe.notifyPosition(callback, (Pair) tick);
    }

    public static Action1 create(MediaPlayers.PositionListener callback) {
        return createInternal(callback);
    }
}
