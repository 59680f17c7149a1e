/*
 * Adapts CacheManager.chooseSource to the raw Func1 that cachedFetch hands to flatMap. It captures
 * the manager, cache, key, server observable and mapping function at construction. When the latch
 * stage emits its Boolean, call forwards it with the captured values and returns the observable
 * that chooseSource picks.
 */
package com.dratanex.airoke.util;

import rx.Observable;
import rx.functions.Func1;

final class CachedFetchFunc implements Func1 {
  private final CacheManager manager;

  private final CacheManager.Cache cache;

  private final Object cacheKey;

  private final Observable source;

  private final Func1 fetcher;

  private CachedFetchFunc(CacheManager manager, CacheManager.Cache cache, Object cacheKey, Observable source, Func1 fetcher) {
    this.manager = manager;
    this.cache = cache;
    this.cacheKey = cacheKey;
    this.source = source;
    this.fetcher = fetcher;
  }

  public static Func1 create(CacheManager manager, CacheManager.Cache cache, Object cacheKey, Observable source, Func1 fetcher) {
    return new CachedFetchFunc(manager, cache, cacheKey, source, fetcher);
  }

  private static Func1 createInternal(CacheManager manager, CacheManager.Cache cache, Object cacheKey, Observable source, Func1 fetcher) {
    return new CachedFetchFunc(manager, cache, cacheKey, source, fetcher);
  }

  @Override
  public Object call(Object p1) {
    // The cast needs the upstream item to be a Boolean, which the latch stage in cachedFetch
    // always emits.
    return manager.chooseSource(cache, cacheKey, source, fetcher, (Boolean) p1);
  }
}
