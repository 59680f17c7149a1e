/*
 * Retry policy for RxJava's retryWhen. Each error on the attempts stream goes through RetryHandler
 * to delayOrError, which answers with a timer that triggers a resubscribe after retryDelayMillis,
 * or with the error itself once the limit is reached.
 */
package com.dratanex.airoke.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements
        Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Lives on the instance and is never reset, so one instance counts errors across every stream
     * it is attached to.
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return retryOn(attempts);
    }

    public Observable<?> retryOn(Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(RetryHandler.create(this));
    }

    Observable delayOrError(Throwable throwable) {
        // The pre-increment means maxRetries 3 gives two delayed retries: errors one and two yield
        // timers, and error three is passed on. A maxRetries of 1 or less never retries.
        return ( ++retryCount < maxRetries) ?
                // When this Observable calls onNext, the original
                // Observable will be retried (i.e. re-subscribed).
                Observable.timer(retryDelayMillis,
                        TimeUnit.MILLISECONDS) :

                // Max retries hit. Just pass the error along.
                Observable.error(throwable);
    }
}
