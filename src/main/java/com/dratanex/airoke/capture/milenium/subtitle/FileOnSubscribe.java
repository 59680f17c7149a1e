/*
 * Observable source for one file. Each subscription calls SubtitleLoader.emitLines, which reads
 * the file again from its start and pushes numbered lines to that subscriber.
 */
package com.dratanex.airoke.capture.milenium.subtitle;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

final class FileOnSubscribe implements Observable.OnSubscribe {

    private final File file;

    private FileOnSubscribe(File file) {
        this.file = file;
    }

    public static Observable.OnSubscribe create(File file) {
        return createInternal(file);
    }

    private static Observable.OnSubscribe createInternal(File file) {
        return new FileOnSubscribe(file);
    }

    @Override
    public void call(Object o) {
        SubtitleLoader.emitLines(file, (Subscriber) o);
    }
}
