/*
 * Raw Func1 that RetryWithDelay.retryOn passes to flatMap. It turns each Throwable from the
 * attempts stream into the timer or error observable returned by retry.delayOrError.
 */
package com.dratanex.airoke.util;

import rx.functions.Func1;

final class RetryHandler implements Func1 {
  private final RetryWithDelay retry;

  private RetryHandler(RetryWithDelay retry) {
    this.retry = retry;
  }

  public static Func1 create(RetryWithDelay retry) {
    return new RetryHandler(retry);
  }

  private static Func1 createInternal(RetryWithDelay retry) {
    return new RetryHandler(retry);
  }

  @Override
  public Object call(Object p1) {
    return retry.delayOrError((Throwable) p1);
  }
}
