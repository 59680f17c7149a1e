package com.dratanex.airoke.capture.milenium;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscription hook that forwards the nine values captured at creation, plus the new subscriber,
 * to source.initializeAndNotify.
 */
final class RecordingSourceSubscribe implements Observable.OnSubscribe {
    private final MileniumRecorder source;
    private final int index;
    private final int count;
    private final String key;
    private final String name;
    private final String path;
    private final double ratio;
    private final int level;
    private final boolean flag;

    private RecordingSourceSubscribe(MileniumRecorder recorder,
                                     int index,
                                     int count,
                                     String key,
                                     String name,
                                     String path,
                                     double ratio,
                                     int level,
                                     boolean flag) {
        source = recorder;
        this.index = index;
        this.count = count;
        this.key = key;
        this.name = name;
        this.path = path;
        this.ratio = ratio;
        this.level = level;
        this.flag = flag;
    }

    public static Observable.OnSubscribe create(MileniumRecorder recorder,
                                                 int index,
                                                 int count,
                                                 String key,
                                                 String name,
                                                 String path,
                                                 double ratio,
                                                 int level,
                                                 boolean flag) {
        return new RecordingSourceSubscribe(recorder, index, count, key, name, path, ratio, level, flag);
    }

    @Override
    public void call(Object o) {
        // This runs again for every subscription, so subscribing twice calls initializeAndNotify
        // twice with the same arguments. The argument order must match its parameter list. index,
        // count and level are all ints, so swapping them would still compile.
        source.initializeAndNotify(index, count, key, name, path, ratio, level, flag, (Subscriber) o);
    }
}
