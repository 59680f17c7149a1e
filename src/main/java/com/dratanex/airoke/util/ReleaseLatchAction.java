package com.dratanex.airoke.util;

import rx.functions.Action1;

final class ReleaseLatchAction implements Action1 {
  private final Object cacheKey;

  private ReleaseLatchAction(Object cacheKey) {
    this.cacheKey = cacheKey;
  }

  public static Action1 create(Object cacheKey) {
    return new ReleaseLatchAction(cacheKey);
  }

  private static Action1 createInternal(Object cacheKey) {
    return new ReleaseLatchAction(cacheKey);
  }

  @Override
  public void call(Object p1) {
    CacheManager.releaseLatch(cacheKey, p1);
  }
}
