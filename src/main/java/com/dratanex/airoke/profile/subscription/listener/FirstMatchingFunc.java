/*
 * flatMap step that turns the parsed notification list into an observable of at most one item, the
 * first add-me from the current user, via firstMatching.
 */
package com.dratanex.airoke.profile.subscription.listener;

import java.util.List;

import rx.functions.Func1;

final class FirstMatchingFunc implements Func1 {
    private final UnsubscribeClickListener listener;


    private FirstMatchingFunc(UnsubscribeClickListener listener) {
        this.listener = listener;
    }

    public static Func1 create(UnsubscribeClickListener listener) {
        return new FirstMatchingFunc(listener);
    }

    private static Func1 wrap(UnsubscribeClickListener listener) {
        return new FirstMatchingFunc(listener);
    }

    @Override
    public Object call(Object o) {
        // When nothing matches, the result completes without items.
        return listener.firstMatching((List) o);
    }
}
