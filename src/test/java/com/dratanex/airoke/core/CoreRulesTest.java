/*
 * Robolectric tests of rules shared across the app: how request parameters are encoded, which URLs
 * get the session key, how server user JSON is parsed, that the three event buses deliver to one
 * another's subscribers, and how CacheManager.cachedFetch serialises fetches per key. The cache
 * test goes through fetch, which uses the static CACHED map as its store and runs each fetch on a
 * new thread.
 */
package com.dratanex.airoke.core;

import android.util.Base64;

import com.dratanex.airoke.bus.AppEventBus;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.bus.InstanceBus;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.util.CacheManager;
import com.google.gson.JsonParser;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Drops the five-character prefix and Base64-decodes the rest as UTF-8 text.
     */
    private static String decode(String data) {
        return new String(Base64.decode(data.substring(5), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void parametersAreSaltedBase64WithQuotedIdLists() {
        String data = ApiRequests.userRecordsParams("7", Arrays.asList("1", "2", "3"));
        assertTrue(data.substring(0, 5).matches("[A-Z0-9]{5}"));
        // The record ids are joined with a quote, a comma and a quote between them: 1, 2, 3
        // becomes "1','2','3".
        assertEquals("userId=7&recordId=1','2','3", decode(data));
        // Values are URL-encoded inside the payload: "+" becomes %2B, "@" becomes %40, "&" becomes
        // %26 and "=" becomes %3D.
        assertEquals("email=a%2Bb%40c.ru&pass=p%26ss%3D1", decode(ApiRequests.loginParams("a+b@c.ru", "p&ss=1")));
    }

    @Test
    public void theSessionGoesOnlyToTheCatalogHost() {
        // start returns the backend's base URL. Only URLs on that host get "?Session=k" added, and
        // a URL on any other host comes back unchanged.
        String base = backend.StandInServer.start();
        assertEquals(base + "/media/a.png?Session=k", CaraokeApiProvider.appendSession(base + "/media/a.png", "k"));
        assertEquals("http://avatars.example/a.png", CaraokeApiProvider.appendSession("http://avatars.example/a.png", "k"));
    }

    /**
     * Fixture user with edge cases: "userSubscribe" holds "(null)" and an empty entry, which
     * parsing drops to give [2, 3]. Account type "1" reads as VIP, and an empty avatar gives a
     * null avatar but an empty image URL.
     */
    private static final String USER = "{\"userId\":\"5\",\"userName\":\"Ира\",\"userAvatar\":\"\",\"userStatus\":\"\","
            + "\"userAccountType\":\"1\",\"userSubscribe\":\"2,(null),,3\",\"userMySubscribers\":\"\","
            + "\"userRecords\":\"9\",\"userHidden\":\"0\"}";

    @Test
    public void userModelParsesTheServerUser() {
        StrictUserInfo me = StrictUserInfo.fromJson(JsonParser.parseString(USER));
        assertEquals("5", me.getId());
        assertEquals("Ира", me.getName());
        assertNull(me.getAvatar());
        assertEquals("", me.getImageUrl());
        assertTrue(me.isVip());
        assertEquals(Arrays.asList("2", "3"), me.getSubscriptions());
        assertFalse(new StrictUserInfo().isVip());

        // The same JSON read as a UserInfo3 list: "userHidden" of "0" is not closed, and an empty
        // "userMySubscribers" gives an empty list.
        UserInfo3 other = UserInfo3.parseList(JsonParser.parseString("[" + USER + "]")).get(0);
        assertEquals("5", other.getId());
        assertEquals("", other.getAvatarUrl());
        assertFalse(other.isClosed());
        assertEquals(Arrays.asList("9"), other.getRecords());
        assertTrue(other.getMySubscribers().isEmpty());
    }

    /**
     * Otto subscriber that records every String posted to a bus it is registered on.
     */
    public static class Listener {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    @Test
    public void theThreeBusesAreOne() {
        Listener app = new Listener();
        AppEventBus.INSTANCE.bus.register(app);
        Listener profile = new Listener();
        InstanceBus.INSTANCE.bus.register(profile);
        try {
            // One post on EventBus2 must reach subscribers registered on both AppEventBus and
            // InstanceBus. The finally block unregisters them so later tests don't receive events.
            EventBus2.INSTANCE.post("progress");
            assertEquals(Arrays.asList("progress"), app.got);
            assertEquals(Arrays.asList("progress"), profile.got);
        } finally {
            AppEventBus.INSTANCE.bus.unregister(app);
            InstanceBus.INSTANCE.bus.unregister(profile);
        }
    }

    /**
     * Static so its entries outlive a single fetch call; the test clears it between its two
     * phases.
     */
    private static final Map<String, String> CACHED = new ConcurrentHashMap<>();

    /**
     * Reads the cache with CACHED::get, and stores and passes on each server value. Subscribing on
     * a new thread keeps a fetch that waits from holding up the test thread.
     */
    private static TestSubscriber<String> fetch(Observable<String> server, String key) {
        TestSubscriber<String> got = new TestSubscriber<>();
        CacheManager.getInstance().cachedFetch(server, key, CACHED::get, value -> {
            CACHED.put(key, value);
            return value;
        }).subscribeOn(Schedulers.newThread()).subscribe(got);
        return got;
    }

    @Test
    public void cachedFetchWaitsOnlyForAPendingFetchOfTheSameKey() throws Exception {
        // A failed fetch frees its key; the next one goes at once.
        fetch(Observable.error(new IOException("offline")), "song").awaitTerminalEvent(1, TimeUnit.SECONDS);
        TestSubscriber<String> first = fetch(Observable.just("a"), "song");
        first.awaitTerminalEvent(2, TimeUnit.SECONDS);
        first.assertValue("a");

        // The key fetched once: while a second fetch of it is pending, a third waits for it and reads the cache,
        // and a fetch of another key doesn't wait.
        CACHED.clear();
        PublishSubject<String> server = PublishSubject.create();
        fetch(server, "song");
        // Waits up to 100 × 20 ms = 2 s until the pending fetch has subscribed to the subject, so
        // the key is in flight before the next fetch starts.
        for (int i = 0; i < 100 && !server.hasObservers(); i++) Thread.sleep(20);
        // Subscribing to this source at all calls fail, which ends the third fetch with an error,
        // so the later value check catches a second server call.
        TestSubscriber<String> waiting = fetch(Observable.defer(() -> {
            fail("fetched twice");
            return Observable.just("c");
        }), "song");
        Thread.sleep(300);
        TestSubscriber<String> other = fetch(Observable.just("d"), "singer");
        other.awaitTerminalEvent(2, TimeUnit.SECONDS);
        other.assertValue("d");
        waiting.assertNoValues();
        // Emitting "b" completes the pending fetch and fills the cache, and the waiting fetch then
        // gets "b".
        server.onNext("b");
        server.onCompleted();
        waiting.awaitTerminalEvent(2, TimeUnit.SECONDS);
        waiting.assertValue("b");
    }
}
