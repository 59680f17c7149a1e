/*
 * Collapses concurrent fetches of the same cache key. The first subscriber marks the key as in
 * progress, later subscribers wait for it, and each one then reads the cache or falls back to the
 * server observable. The shared state is the static pendingLatches map, which pairs each key with
 * an active flag and a one-shot latch and is guarded by the monitor of the single instance. A
 * fetch runs as the latch stage, then CachedFetchFunc calling chooseSource, then release of the
 * latch on each value and on termination.
 */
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
    /**
     * Declared without an initializer, so the map the constructor assigns while instance is
     * created during static initialisation is kept.
     */
    private static Map<Object, Pair<AtomicBoolean, CountDownLatch>> pendingLatches;

    private CacheManager() {
        pendingLatches = new HashMap<>();
    }

    /**
     * Locks the same object as the synchronized(instance) blocks, because instance is the only
     * CacheManager that can exist.
     */
    public synchronized void clearPending() {
        pendingLatches = new HashMap<>();
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * A null from get counts as a cache miss.
     */
    public interface Cache<K, V> {public V get(K key);}

    /**
     * whatWrap is subscribed only on a miss. Its items are mapped through
     * fromServerToResultAndCache, which receives the raw server value.
     */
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

                    // Marks the key as in progress with a fresh latch, or, while a fetch of the same key is pending,
                    // waits up to 10 seconds for it without holding the lock.
                    public void subscribeLatch(Subscriber<? super Boolean> subscriber){
                        Pair<AtomicBoolean, CountDownLatch> pending;
                        synchronized (instance) {
                            pending = pendingLatches.get(cacheKey);
                            if (pending == null || !pending.first.get()) {
                                pendingLatches.put(cacheKey,
                                        new Pair<>(new AtomicBoolean(true),
                                                new CountDownLatch(1)));
                            }
                        }

                        // pending is the pair seen under the lock. If it was active, another fetch
                        // of this key is under way, and this subscriber did not install a pair of
                        // its own.
                        if (pending != null && pending.first.get()) {
                            try {
                                // The result of await is not checked: once the latch opens or 10
                                // seconds pass, the stage carries on and emits.
                                pending.second.await(10, TimeUnit.SECONDS);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // The emitted true only triggers the flatMap. chooseSource then reads the
                        // cache, which the earlier fetch may have filled while this subscriber
                        // waited.
                        subscriber.onNext(new Boolean(true));
                        subscriber.onCompleted();
            }
        }).flatMap(CachedFetchFunc.create(this, cache, cacheKey, whatWrap, fromServerToResultAndCache))
                .doOnNext(ReleaseLatchAction.create(cacheKey))
                .doOnTerminate(() -> releaseLatch(cacheKey, null));
    }

    /**
     * On a hit this returns the cached value as a one-item observable, and on a miss it maps the
     * server observable. The cache is therefore checked at subscription time, after any wait.
     */
    final Observable chooseSource(Cache cache, Object cacheKey, Observable whatWrap, Func1 fromServerToResultAndCache, Boolean ignore) {
        return isCached(cache, cacheKey) ? getFromCache(cache, cacheKey)
                : whatWrap.map(fromServerToResultAndCache);
    }

    /**
     * Counting down wakes every waiter on the key, and clearing the flag makes the next subscriber
     * install a fresh pair. A key with no entry is ignored, and repeated calls have no further
     * effect because countDown at zero does nothing.
     */
    static void releaseLatch(Object cacheKey, Object value) {
        synchronized (instance) {
            Pair<AtomicBoolean, CountDownLatch> pending = pendingLatches.get(cacheKey);
            if (pending != null) {
                pending.second.countDown();
                pending.first.getAndSet(false);
            }
        }
    }

    private <K, V> boolean isCached(Cache<K, V> cache, K cacheKey) {
        return cache.get(cacheKey) != null;
    }

    /**
     * Calls cache.get a second time, after isCached has already called it once.
     */
    private <K, V> Observable<V> getFromCache(Cache<K, V> cache, K cacheKey) {
        return Observable.just(cache.get(cacheKey));
    }

}
