/*
 * Test helpers used to put a fragment on screen, sign users in through backend.StandInServer, and
 * poll until background work shows up. show() hosts a fragment inside Host's frame with id BOX,
 * and later assertions find its views there. signInNew() and signIn() write the signed-in user
 * into SessionState, which the fragments under test then read. waitFor() is the loop that
 * waitForAvatar() and the callers' own conditions run through. rec(), user(), row(), text(),
 * started() and registrationDialogShown() build JSON bodies or read results from rows, started
 * screens and dialogs.
 */
package com.dratanex.airoke.hotrecords;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratanex.airoke.R;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.b.StrictUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import retrofit.RestAdapter;

/** Shared by the hot-records, news and notifications tests: a host screen, sign-in on the stand-in server, waiting. */
public final class SocialTestSupport {
    /**
     * Id given to Host's frame layout; show() and the library tests add their fragments under it.
     */
    public static final int BOX = 0x00ff0002;

    /**
     * Bare activity with a toolbar above a frame that fills the rest of the screen, so fragments
     * that use the support action bar can be shown alone.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            // The theme is set before super.onCreate so that it is in place when AppCompat builds
            // the window.
            setTheme(R.style.AppTheme);
            super.onCreate(state);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            Toolbar bar = new Toolbar(this);
            root.addView(bar);
            FrameLayout box = new FrameLayout(this);
            box.setId(BOX);
            // -1 is MATCH_PARENT, so the frame takes the full width and all height left under the
            // toolbar.
            root.addView(box, new LinearLayout.LayoutParams(-1, -1));
            setContentView(root);
            setSupportActionBar(bar);
        }
    }

    private SocialTestSupport() {
    }

    /**
     * setup() takes the activity through create, start and resume. commitNow() adds the fragment
     * synchronously, so its view exists as soon as this returns.
     */
    public static Host show(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(BOX, fragment).commitNow();
        return host;
    }

    /** An API whose every call fails (nothing listens on port 1). */
    public static IScriptApi deadApi() {
        return new RestAdapter.Builder().setEndpoint("http://127.0.0.1:1").build().create(IScriptApi.class);
    }

    /** Registers a new user on the stand-in server and signs them in. */
    public static StrictUserInfo signInNew() {
        backend.StandInServer.start();
        // System.nanoTime() makes each call register a distinct address, so repeated calls in one
        // run do not collide on the server.
        String email = "social" + System.nanoTime() + "@example.com";
        ApiRequests.getApi().createUser(ApiRequests.registerParams(email, "", "", "Слушатель", "", "")).toBlocking().first();
        // The empty password passed to registerParams above is the same one used for login here.
        return signIn(email, "");
    }

    /**
     * Blocks on the login call, then marks the session as non-guest and stores the parsed user, so
     * screens built afterwards see a signed-in account.
     */
    public static StrictUserInfo signIn(String email, String pass) {
        backend.StandInServer.start();
        StrictUserInfo user = StrictUserInfo.fromJson(ApiRequests.getApi().loginUser(ApiRequests.loginParams(email, pass)).toBlocking().first());
        SessionState.setGuest(false);
        SessionState.setUserInfo(user);
        return user;
    }

    /**
     * Deadline of 30 s of wall-clock time. Each round advances the main looper by 20 ms and sleeps
     * 20 ms, so both posted UI work and replies on background threads can arrive.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The condition is checked once more here, so a result that lands right at the deadline
        // still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Waits until the first shown row's avatar (one of these ids) holds a picture loaded from the server. */
    public static void waitForAvatar(ListView list, int... ids) {
        waitFor("avatar", () -> {
            for (int id : ids) {
                // Only child 0 is inspected; before the list lays out a row it is null, and the
                // lambda returns false so waiting goes on.
                View view = list.getChildAt(0) == null ? null : list.getChildAt(0).findViewById(id);
                // The drawable is matched by simple class name, so its class need not be imported.
                if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                        && ((ImageView) view).getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) return true;
            }
            return false;
        });
    }

    /** A record in the server's JSON shape (all 11 keys). */
    public static String rec(String id, String owner) {
        // Every value is a JSON string, numbers included. Only id and owner vary; likes are "3"
        // and comments "1".
        return "{\"recordId\":\"" + id + "\",\"recordOwner\":\"" + owner + "\",\"recordName\":\"n\",\"recordCover\":\"\","
                + "\"recordURL\":\"u\",\"recordDescription\":\"\",\"recordTime\":\"1700000000\",\"recordLikes\":\"3\","
                + "\"recordVisiting\":\"0\",\"recordCommentsCount\":\"1\",\"recordAccess\":\"2\"}";
    }

    /** A user in the server's JSON shape, named "u" + id. */
    public static String user(String id, String follows) {
        // follows is written into userSubscribe; the other fields are fixed empty or "0" strings.
        return "{\"userId\":\"" + id + "\",\"userName\":\"u" + id + "\",\"userAvatar\":\"\",\"userStatus\":\"\",\"userAccountType\":\"0\","
                + "\"userRecords\":\"\",\"userMySubscribers\":\"\",\"userSubscribe\":\"" + follows + "\",\"userHidden\":\"0\"}";
    }

    /** A freshly bound row of the list (its click listeners work without a layout pass). */
    public static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a new row instead of reusing one.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View row, int id) {
        // Throws ClassCastException if the id belongs to something other than a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The class name and one String/Serializable extra of the next started screen. */
    public static Intent started(AppCompatActivity host, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen in start order.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue("no " + screen.getSimpleName() + " started", intent != null
                && intent.getComponent().getClassName().equals(screen.getName()));
        return intent;
    }

    /**
     * True only if the latest dialog is a MaterialDialog, is still showing and carries the
     * registration title. contentEquals compares it with the title view's CharSequence without
     * converting to String.
     */
    public static boolean registrationDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing()
                && "Требуется регистрация".contentEquals(((MaterialDialog) dialog).getTitleView().getText());
    }
}
