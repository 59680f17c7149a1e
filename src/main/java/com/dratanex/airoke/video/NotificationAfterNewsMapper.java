package com.dratanex.airoke.video;

import rx.Observable;
import rx.functions.Func1;

/**
 * Captures one observable at creation and hands it, with each Boolean value, to
 * notificationAfterNews.
 */
final class NotificationAfterNewsMapper implements Func1 {

    private final Observable observable;

    private NotificationAfterNewsMapper(Observable observable) {
        this.observable = observable;
    }

    public static Func1 create(Observable observable) {
        return new NotificationAfterNewsMapper(observable);
    }

    private static Func1 newInstance(Observable observable) {
        return new NotificationAfterNewsMapper(observable);
    }

    @Override
    public Object call(Object value) {
        return PlayVideoFragment.notificationAfterNews(observable, (Boolean) value);
    }

}
