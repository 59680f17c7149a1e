/*
 * Shared helpers for the profile tests. They start the backend, create users and records through
 * IScriptApi using blocking calls, sign a user into SessionState, open screens under Robolectric
 * and wait on conditions by pumping the main looper. Every remote helper goes through api(), which
 * runs the server start before returning ApiRequests.getApi(), so the helpers can be called in any
 * order. Screens opened with open() are tracked in opened and must be released with closeAll()
 * after each test.
 */
package com.dratanex.airoke.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.profile.settings.ProfileSettingsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Users and records made on the stand-in server, screens opened on them, waiting. */
final class ProfileTesting {
    /**
     * Holds the value returned by the latest server start. record() builds its media URL from it;
     * Java evaluates the api() receiver before the arguments, so base is already set when it is
     * read there.
     */
    static String base;
    /** Screens a test opened; destroyed after it so their fragments leave the shared bus. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    private ProfileTesting() {
    }

    static IScriptApi api() {
        // The server start runs on every helper call, and base is overwritten each time with what
        // it returns.
        base = backend.StandInServer.start();
        return ApiRequests.getApi();
    }

    static String newUser(String name) {
        // The address includes System.nanoTime(), so each call registers a distinct e-mail even
        // when tests reuse a display name. The userId returned here is the id that every other
        // helper takes.
        return api().createUser(ApiRequests.registerParams("profile" + System.nanoTime() + "@example.com", "", "", name, "", ""))
                .toBlocking().first().getAsJsonObject().get("userId").getAsString();
    }

    static JsonObject user(String id) {
        // The server answers with an array, and the user's object is its first element.
        return api().getUserInfo(ApiRequests.userIdParams(id)).toBlocking().first().getAsJsonArray().get(0).getAsJsonObject();
    }

    static String field(String id, String key) {
        // getAsString requires the key to hold a JSON primitive; list-like fields such as
        // userMySubscribers are read this way and compared as text.
        return user(id).get(key).getAsString();
    }

    static void signIn(String id) {
        // Sets the session to not guest, with an empty password and the user's info as it is on
        // the server right now. Later server changes do not reach the session unless signIn is
        // called again.
        SessionState.setGuest(false);
        SessionState.setCurrentPassword("");
        SessionState.setUserInfo(StrictUserInfo.fromJson(user(id)));
        // What a sign-in stores on the device.
        com.dratanex.airoke.authorization.storage.UserInfo.saveString("email", id + "@example.com", RuntimeEnvironment.getApplication());
    }

    static void follow(String me, String target, boolean sub) {
        // With sub true, me subscribes to target; with false, me unsubscribes. The call blocks
        // until the server answers, so a read made straight afterwards sees the change.
        api().subscribeToUser(ApiRequests.subscriptionParams(me, target, sub)).toBlocking().first();
    }

    static void update(String id, String status, String accountType, String avatar) {
        // Only the avatar, status and account type are sent; the three other profile fields are
        // passed as null.
        api().updateUserProfile(ApiRequests.profileParams(id, null, null, null, avatar, status, accountType)).toBlocking().first();
    }

    static String record(String owner, String name) {
        // Creates a record for owner with a fixed song id and a media URL under base, and returns
        // the server's recordId.
        return api().setRecord(ApiRequests.recordParams(owner, "sng-101", "", "2", "0", base + "/media/record.mp4", "", name,
                "", "", "")).toBlocking().first().getAsJsonObject().get("recordId").getAsString();
    }

    static JsonArray notifications(String id) {
        // Returns only the first page of the user's notifications.
        return api().getNotificationsByUser(ApiRequests.userPageParams(id, 1)).toBlocking().first().getAsJsonArray();
    }

    static JsonArray feed(String id) {
        // Returns the first page of the feed for this one user.
        return api().getRSSByUsers(ApiRequests.usersPageParams(Collections.singletonList(id), 1)).toBlocking().first().getAsJsonArray();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; keeping the controller lets
        // closeAll run pause, stop and destroy later.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens a profile and waits until it has loaded (or failed). */
    static ProfileActivity openProfile(String id) {
        // The id is passed under profile_id_key, the extra ProfileActivity is opened with.
        ProfileActivity a = open(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("profile_id_key", id));
        // If content_container never becomes visible, waitFor's 30-second limit makes the test
        // fail with "timed out".
        waitFor(() -> a.findViewById(com.dratanex.airoke.R.id.content_container).getVisibility() == android.view.View.VISIBLE);
        return a;
    }

    static ProfileSettingsActivity openSettings(String id) {
        // The settings screen gets a UserInfo3 parsed from the user as it is on the server at the
        // time of the call.
        return open(ProfileSettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileSettingsActivity.class)
                .putExtra("profile_userinfo_key", UserInfo3.parse(user(id))));
    }

    static void closeAll() {
        for (ActivityController<?> c : opened) {
            try {
                // Each controller is run down in lifecycle order. A RuntimeException from one
                // controller is swallowed so the others still get destroyed.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // The list is static, so clearing it stops the next test from destroying these controllers
        // a second time.
        opened.clear();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void idle(long millis) {
        // This is a wall-clock budget. Each pass advances the main looper by 20 ms of simulated
        // time and then sleeps 20 ms of real time so that background threads can deliver results;
        // idle(100) therefore makes roughly five passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep();
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // Allows up to 30 seconds of real time. The condition is checked before each pass, so a
        // condition that is already true returns without idling.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep();
        }
        // The condition is checked once more after the loop, so one that became true on the last
        // pass still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Interruption is rethrown as an unchecked exception so that callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
