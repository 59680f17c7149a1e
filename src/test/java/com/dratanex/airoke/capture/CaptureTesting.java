/*
 * Static helpers shared by the capture tests. waitFor repeatedly runs the Robolectric main looper
 * until a condition holds, and nextStarted builds on it to catch the next activity a screen
 * launches. song builds a SongInfo with a fixed artist and an empty author image. signInNewUser
 * registers a fresh account through the app's own API call and stores it in SessionState as a
 * signed-in user that is neither a guest nor VIP.
 */
package com.dratanex.airoke.capture;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dratanex.airoke.library.model.SongInfo;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.google.gson.JsonElement;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the capture tests. */
final class CaptureTesting {
    private CaptureTesting() {
    }

    /**
     * Polls at most 1500 times, idling the main looper and then sleeping 20 ms each round, so the
     * sleeps alone come to about 30 s. Idling lets work posted to the main thread by background
     * calls run between checks. The condition is checked once more at the end, so a timeout fails
     * with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static SongInfo song(String id, String title) {
        SongInfo song = new SongInfo();
        song.setId(id);
        song.setTitle(title);
        song.setArtistName("Ансамбль Рассвет");
        song.setAuthorImage("");
        return song;
    }

    /** A new user registered on the stand-in server through the app's own call, signed in here. */
    static StrictUserInfo signInNewUser(String name) {
        // The nanoTime suffix gives each call a different address, so several sign-ins in one run
        // don't register the same email twice.
        String email = name + System.nanoTime() + "@example.com";
        JsonElement reply = ApiRequests.getApi()
                .createUser(ApiRequests.registerParams(email, "", "", name, "", "secret1")).toBlocking().first();
        StrictUserInfo user = new StrictUserInfo();
        // The new id is read from the reply's "userId" member; a reply without it throws here.
        user.setUserId(reply.getAsJsonObject().get("userId").getAsString());
        user.setUserName(name);
        user.setAccountType("0");
        // These three setters make the session a signed-in, non-guest, non-VIP user for the code
        // under test.
        SessionState.setUserInfo(user);
        SessionState.setGuest(false);
        SessionState.setVip(false);
        return user;
    }

    /**
     * First waits until the shadow has a started activity recorded. It then takes that intent off
     * the queue, so the next call sees the launch after it, and checks the target class name.
     */
    static Intent nextStarted(Activity activity, Class<?> expected) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
