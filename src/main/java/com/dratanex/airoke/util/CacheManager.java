package com.dratanex.airoke.util;

import android.support.v4.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@Deprecated
public class CacheManager {
    private final static CacheManager instance = new CacheManager();
    private static Map<Object, Pair<AtomicBoolean, CountDownLatch>> pendingLatches;

    private CacheManager() {
        pendingLatches = new HashMap<>();
    }

    public void clearPending() {
        pendingLatches = new HashMap<>();
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public interface Cache<K, V> {public V get(K key);}

    public <K, V, T> Observable<V> cachedFetch(
            final Observable<T> whatWrap,
            final K cacheKey,
            final Cache<K, V> cache,
            final Func1<T, V> fromServerToResultAndCache) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        subscribeLatch(subscriber);
                    }

                    // Waits up to 10 seconds for a pending fetch of the same key, then marks the key as in progress.
                    public void subscribeLatch(Subscriber<? super Boolean> subscriber){
                        synchronized (instance) {
                            if (pendingLatches.get(cacheKey) == null) {
                                pendingLatches.put(cacheKey,
                                        new Pair<>(new AtomicBoolean(false),
                                                new CountDownLatch(1)));
                            }

                            if (pendingLatches.get(cacheKey).first.get()) {
                                try {
                                    pendingLatches.get(cacheKey).second.await(10, TimeUnit.SECONDS);
                                } catch (InterruptedException ex) {
                                    ex.printStackTrace();
                                }
                            }

                            pendingLatches.get(cacheKey).first.getAndSet(true);
                        }
                        subscriber.onNext(new Boolean(true));
                        subscriber.onCompleted();
            }
        }).flatMap(CachedFetchFunc.create(this, cache, cacheKey, whatWrap, fromServerToResultAndCache))
                .doOnNext(CacheWriteAction.create(cacheKey));
    }

    final Observable chooseSource(Cache cache, Object cacheKey, Observable whatWrap, Func1 fromServerToResultAndCache, Boolean ignore) {
        return isCached(cache, cacheKey) ? getFromCache(cache, cacheKey)
                : whatWrap.map(fromServerToResultAndCache);
    }

    static void releaseLatch(Object cacheKey, Object value) {
        pendingLatches.get(cacheKey).second.countDown();
        pendingLatches.get(cacheKey).first.getAndSet(false);
    }

    private <K, V> boolean isCached(Cache<K, V> cache, K cacheKey) {
        return cache.get(cacheKey) != null;
    }

    private <K, V> Observable<V> getFromCache(Cache<K, V> cache, K cacheKey) {
        return Observable.just(cache.get(cacheKey));
    }

}
