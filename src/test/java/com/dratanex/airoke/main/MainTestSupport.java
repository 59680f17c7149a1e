/*
 * Registers and signs in a fresh user against the test server and offers polling and view-search
 * helpers for Robolectric tests. signIn creates a uniquely named account, logs in, and can set the
 * server account type through a profile update followed by a second login. It then takes a session
 * key from the karaoke API and seeds SessionState. waitFor repeatedly runs the main looper until a
 * condition holds or 30 seconds pass, and findText searches a view tree depth-first.
 */
package com.dratanex.airoke.main;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanex.airoke.authorization.ui.LoginFragment;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.google.gson.JsonElement;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and waiting helpers shared by the main-screen and VIP tests. */
public final class MainTestSupport {
    private MainTestSupport() {
    }

    /** Registers a new user on the stand-in server, optionally VIP there, and signs them in. */
    public static StrictUserInfo signIn(boolean serverVip) {
        // The server has to be running before any ApiRequests call below.
        backend.StandInServer.start();
        // System.nanoTime makes each email unique, so several sign-ins in one server run never
        // collide on registration.
        String email = "main" + System.nanoTime() + "@example.com";
        // toBlocking().first() waits for the reply. The empty password given here is the same one
        // login later sends through loginParams(email, "").
        ApiRequests.getApi().createUser(ApiRequests.registerParams(email, "", "", "Tester", "", "")).toBlocking().first();
        StrictUserInfo user = login(email);
        if (serverVip) {
            // When serverVip is set, the last profile parameter is passed as "1". The user then
            // logs in again so that the returned StrictUserInfo reflects the updated server
            // record.
            ApiRequests.getApi().updateUserProfile(
                    ApiRequests.profileParams(user.getId(), null, null, null, null, null, "1")).toBlocking().first();
            user = login(email);
        }
        // The karaoke session key comes from a separate API provider, CaraokeApiProvider, and
        // LoginFragment.parseSessionKey parses it from that reply.
        LoginFragment.parseSessionKey(CaraokeApiProvider.getApi()
                .connectToApiKaraoke(CaraokeApiProvider.sessionRequest(RuntimeEnvironment.getApplication()))
                .toBlocking().first());
        SessionState.setGuest(false);
        // The local VIP flag starts false even when serverVip is true, so the client flag and the
        // server account type can differ at this point.
        SessionState.setVip(false);
        SessionState.setUserInfo(user);
        return user;
    }

    /**
     * Logs in with the same empty password used at registration and builds a StrictUserInfo from
     * whatever JSON the login call returns.
     */
    static StrictUserInfo login(String email) {
        JsonElement json = ApiRequests.getApi().loginUser(ApiRequests.loginParams(email, "")).toBlocking().first();
        return StrictUserInfo.fromJson(json);
    }

    /** The account type the stand-in server holds for this user. */
    public static String serverAccountType(String userId) {
        // The reply is an array. Only element 0 is read, so an empty array or a missing
        // userAccountType field throws here.
        return ApiRequests.getApi().getUserInfo(ApiRequests.userIdParams(userId)).toBlocking().first()
                .getAsJsonArray().get(0).getAsJsonObject().get("userAccountType").getAsString();
    }

    /**
     * Each pass idles the main looper first, so posted callbacks run before the condition is
     * checked. It then sleeps 20 ms so background threads can deliver results. After 30000 ms a
     * last check fails through assertTrue with "timed out waiting for " plus what. An interrupt is
     * rethrown as IllegalStateException.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The view showing exactly this text, or null. */
    public static TextView findText(View view, String text) {
        // contentEquals compares character by character, so styled text still matches. The search
        // is pre-order: a matching root is returned before any child, and the first matching child
        // subtree wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
