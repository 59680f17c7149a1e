/*
 * Drives PlayVideoActivity under Robolectric against a real script API. It creates users and
 * records through ApiRequests.getApi() and reads the server back to check what the screen did.
 * Each test signs a user in, builds a record with newRecord, opens the screen with the record in
 * the hot_rec_key extra, and waits with waitFor. waitFor runs the main looper and real time
 * together, because replies come from other threads. gatedApi and useApi let a test hold replies
 * back or point the fragment at a failing endpoint, so clicks, lifecycle steps and replies can be
 * ordered. The comments tests reuse the public static helpers.
 */
package com.dratanex.airoke.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.main.MainTestSupport;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.video.comments.CommentsActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;

/** The record's video screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    /**
     * Set before every test. This user likes in the like tests and owns the record in the access
     * and share tests.
     */
    private StrictUserInfo me;
    private PlayVideoActivity activity;

    @Before
    public void setUp() {
        me = MainTestSupport.signIn(false);
    }

    /** Waits, letting the main looper's clock run, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The loop runs at most 2000 rounds of 10 ms looper time plus a 10 ms sleep, so a
        // condition gets roughly 20 s before the final assert fails. The condition is checked
        // before each round, so one that already holds returns at once.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            // Idling runs main-thread work posted by reply callbacks, and the sleep gives the
            // background threads time to post it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // Checks again after the loop so a timeout fails with the description of what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static IScriptApi api() {
        return ApiRequests.getApi();
    }

    public static String newUser(String name) {
        // System.nanoTime makes the email unique, so every call creates a new account on the same
        // server. The new userId is read from the JSON reply.
        return api().createUser(ApiRequests.registerParams("v" + System.nanoTime() + "@example.com", "", "", name, "", ""))
                .toBlocking().first().getAsJsonObject().get("userId").getAsString();
    }

    /** A new record of the owner, with a comment of the owner when one is given, as the server reports it. */
    public static RecordInfo newRecord(String owner, String comment) {
        // The video URL points at the server named by the airoke.stub.base property. The first
        // test fetches this URL to check its content type.
        String url = System.getProperty("airoke.stub.base") + "/media/record.mp4";
        // The title gets nanoTime so each record is distinct. The description given here is what
        // the first test reads back from the description view.
        String id = api().setRecord(ApiRequests.recordParams(owner, "sng-103", "Описание записи", "2", "0", url, "",
                "Запись " + System.nanoTime(), "", "", "0")).toBlocking().first().getAsJsonObject().get("recordId").getAsString();
        // The comment is posted by the owner and awaited before the record is fetched, so the
        // returned RecordInfo already holds it.
        if (comment != null) api().postCommentForRecord(ApiRequests.recordCommentParams(owner, id, comment)).toBlocking().first();
        // The record is returned as the server reports it for the owner, with its comments and
        // counts.
        return serverRecord(owner, id);
    }

    /** The stand-in's script API; each call waits for a permit of the gate. */
    public static IScriptApi gatedApi(Semaphore gate) {
        // Each request blocks its calling thread until it gets a permit. A test controls how many
        // requests pass, and when, by how many permits it releases.
        return new RestAdapter.Builder().setEndpoint(System.getProperty("airoke.scripts.url")).setClient(request -> {
            gate.acquireUninterruptibly();
            return new UrlConnectionClient().execute(request);
        }).build().create(IScriptApi.class);
    }

    /**
     * Sets the private scriptApi field of the PlayVideoFragment in the video container through
     * reflection. It must run after that fragment is attached and before it makes the calls meant
     * to use the new API.
     */
    private static void useApi(PlayVideoActivity screen, IScriptApi api) throws Exception {
        Field field = PlayVideoFragment.class.getDeclaredField("scriptApi");
        field.setAccessible(true);
        field.set(screen.getSupportFragmentManager().findFragmentById(R.id.container_video_play_fragment), api);
    }

    static RecordInfo serverRecord(String viewer, String id) {
        // Asks for a one-id list of records as seen by the viewer and takes element 0.
        return RecordInfo.parseList(api().getRecordInfo(ApiRequests.userRecordsParams(viewer, Collections.singletonList(id)))
                .toBlocking().first()).get(0);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void open(RecordInfo record) {
        // setup() runs create, start and resume. Comments load asynchronously, so open waits until
        // the list has an adapter and is shown.
        activity = Robolectric.buildActivity(PlayVideoActivity.class, new Intent().putExtra("hot_rec_key", record)).setup().get();
        waitFor("comments", () -> ((ListView) view(R.id.video_comments_list)).getAdapter() != null
                && view(R.id.video_comments_list).isShown());
    }

    @Test
    public void opensWithCommentsPlaysTheVideoAndTheCountOpensComments() throws Exception {
        RecordInfo record = newRecord(newUser("Ольга"), "Первый");
        open(record);
        // The single comment posted by newRecord.
        assertEquals(1, ((ListView) view(R.id.video_comments_list)).getAdapter().getCount());
        VideoView video = view(R.id.video_view);
        assertEquals(record.getRecordURL(), shadowOf(video).getVideoURIString());
        // Checks that the URL given to the VideoView is really served, and served as mp4.
        HttpURLConnection served = (HttpURLConnection) new URL(record.getRecordURL()).openConnection();
        assertEquals("video/mp4", served.getContentType());
        // Right after opening, the latest dialog is the buffering dialog, which stays up until the
        // player reports it is prepared.
        MaterialDialog buffering = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(buffering.isShowing());
        // Robolectric does not prepare media by itself, so the test calls the captured prepared
        // listener. That must close the buffering dialog and start playback.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertFalse(buffering.isShowing());
        assertTrue(video.isPlaying());
        assertEquals(record.getRecordName(), activity.getSupportActionBar().getTitle());
        assertEquals("0", ((TextView) view(R.id.hotrec_profile_likes)).getText().toString());
        assertEquals("1", ((TextView) view(R.id.hotrec_profile_comments)).getText().toString());
        assertEquals("Описание записи", ((TextView) view(R.id.video_description)).getText().toString());
        // Tapping the comment count starts CommentsActivity with the record, comments included, in
        // record_info_key.
        view(R.id.hotrec_profile_comments).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, ((RecordInfo) comments.getSerializableExtra("record_info_key")).getComments().size());
        // Robolectric runs no task navigation: Up is consumed and goes to the declared parent.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(MainActivityToolbar.class.getName(), NavUtils.getParentActivityName(activity));
    }

    @Test
    public void aLikeCountsOnceNotifiesTheOwnerAndFeedsTheFollowers() {
        String owner = newUser("Владелец");
        String follower = newUser("Подписчик");
        // Makes a subscription between the follower and the signed-in user before the like. The
        // feed check below reads the items listed for the signed-in user.
        api().subscribeToUser(ApiRequests.subscriptionParams(follower, me.getId(), true)).toBlocking().first();
        RecordInfo record = newRecord(owner, null);
        open(record);
        TextView likes = view(R.id.hotrec_profile_likes);
        // On the first like the server accepts it, a thanks toast appears and the count goes from
        // 0 to 1. The view stays clickable, so a second tap is sent.
        likes.performClick();
        waitFor("thanks", () -> "Спасибо".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", likes.getText().toString());
        assertTrue(likes.isClickable());
        // A second tap by the same user gets the already-liked toast and the count stays 1, so a
        // like counts once per user.
        likes.performClick();
        waitFor("already liked", () -> "Уже лайкнули".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", likes.getText().toString());

        // The owner's first notification must be like_record, come from the signed-in user and
        // point at this record.
        JsonObject note = api().getNotificationsByUser(ApiRequests.userPageParams(owner, 1)).toBlocking().first()
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("like_record", note.get("text").getAsString());
        assertEquals(me.getId(), note.getAsJsonObject("fromUser").get("userId").getAsString());
        assertEquals(record.getRecordId(), note.getAsJsonObject("pointer").get("recordId").getAsString());
        JsonObject feed = api().getRSSByUsers(ApiRequests.usersPageParams(Collections.singletonList(me.getId()), 1)).toBlocking().first()
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("like_record", feed.get("text").getAsString());
        assertEquals(record.getRecordId(), feed.getAsJsonObject("pointer").get("recordId").getAsString());

        // As a guest the tap brings up the registration dialog, and the server count is still 1
        // afterwards.
        SessionState.setGuest(true);
        likes.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Требуется регистрация", dialog.getTitleView().getText().toString());
        assertEquals("1", serverRecord(owner, record.getRecordId()).getRecordLikes());
    }

    @Test
    public void theOwnerMakesTheRecordPrivateAndPublicAgain() {
        RecordInfo record = newRecord(me.getId(), null);
        open(record);
        // Two rounds: the first confirmation must leave access 0 on the server and the second
        // access 2. Each round waits until the loading dialog has closed and the server agrees.
        for (String access : new String[] {"0", "2"}) {
            // The access menu item opens a confirmation dialog, and its positive button starts the
            // change with a loading dialog.
            shadowOf(activity).clickMenuItem(R.id.action_seerecord);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor("access " + access, () -> !loading.isShowing()
                    && access.equals(serverRecord(me.getId(), record.getRecordId()).getRecordAccess()));
        }
        // Runs pending main-thread work so the menu reflects the last change; the item must again
        // offer to make the record private.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = view(R.id.toolbar);
        assertEquals("Сделать запись закрытой", toolbar.getMenu().findItem(R.id.action_seerecord).getTitle().toString());
    }

    @Test
    public void shareDownloadsWithProgressThenOffersTheFileAndCancelStops() throws Exception {
        open(newRecord(me.getId(), null));
        // Share downloads the video under a progress dialog, then starts a chooser wrapping
        // ACTION_SEND with the downloaded file as EXTRA_STREAM.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor("share", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // Progress went above zero, and the dialog was closed by the time the chooser started.
        assertTrue(progress.getCurrentProgress() > 0);
        assertFalse(progress.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The saved file must have exactly the size the server serves.
        assertEquals(12340, file.length());

        assertTrue(file.delete());
        // The second share is cancelled with its progress dialog's negative button. After
        // background work and the looper have had time to run, no chooser may have been started.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRotatedScreenKeepsOneVideoAndALoadErrorIsShown() throws Exception {
        RecordInfo record = newRecord(newUser("Нина"), null);
        // recreate() destroys and rebuilds the activity, as a rotation does. The count then
        // catches a second PlayVideoFragment added on re-creation.
        ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("hot_rec_key", record)).setup().recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayVideoFragment).count());

        // Only create() runs here, so the fragment is attached but has not loaded.
        // executePendingTransactions commits it so useApi can find it, and the failing API is in
        // place before start and resume trigger the load.
        ActivityController<PlayVideoActivity> failing = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("hot_rec_key", record)).create();
        failing.get().getSupportFragmentManager().executePendingTransactions();
        useApi(failing.get(), new RestAdapter.Builder().setEndpoint("http://127.0.0.1:1").build().create(IScriptApi.class));
        failing.start().resume().visible();
        // The failed load must show the no-internet string as a toast.
        waitFor("error", () -> failing.get().getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLikeSentBeforeLeavingIsCountedWithoutTouchingTheClosedScreen() throws Exception {
        String owner = newUser("Марк");
        RecordInfo record = newRecord(owner, null);
        ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("hot_rec_key", record)).setup();
        activity = screen.get();
        // With no permits, the like request is held until after the screen has been destroyed.
        Semaphore reply = new Semaphore(0);
        useApi(activity, gatedApi(reply));
        TextView likes = view(R.id.hotrec_profile_likes);
        likes.performClick();
        // The screen is destroyed while the like is still waiting for its permit.
        screen.pause().stop().destroy();
        // Releases enough permits for the like and the requests it chains; the owner's
        // notification shows the chain still ran after the screen closed.
        reply.release(3);
        waitFor("notified", () -> api().getNotificationsByUser(ApiRequests.userPageParams(owner, 1)).toBlocking().first()
                .toString().contains("like_record"));
        // The sleep and idle give any late UI callback time to run. The server counts the like,
        // but the likes view of the closed screen still shows 0.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", serverRecord(owner, record.getRecordId()).getRecordLikes());
        assertEquals("0", likes.getText().toString());
    }
}
