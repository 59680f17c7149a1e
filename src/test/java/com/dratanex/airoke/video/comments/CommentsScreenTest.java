/*
 * Drives CommentsActivity against the real script API and reuses PlayVideoTest's helpers to create
 * users and records, wait for conditions and hold replies back. The send helper is the path the
 * tests share. It opens the screen, checks that an empty comment is refused, then sends a unique
 * comment. It waits until the list, the server and the signed-in user's feed hold that comment.
 * The tests then check owner notifications, a failed load, one fragment after rotation, retrying a
 * failed send, and a reply that comes after the screen closed.
 */
package com.dratanex.airoke.video.comments;

import static com.dratanex.airoke.video.PlayVideoTest.gatedApi;
import static com.dratanex.airoke.video.PlayVideoTest.waitFor;
import static com.dratanex.airoke.video.PlayVideoTest.newRecord;
import static com.dratanex.airoke.video.PlayVideoTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.main.MainTestSupport;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.ProfileActivity;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Semaphore;

import retrofit.RestAdapter;

/** The comments screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommentsScreenTest {
    private StrictUserInfo me;
    private CommentsActivity activity;

    @Before
    public void setUp() {
        me = MainTestSupport.signIn(false);
    }

    private static ActivityController<CommentsActivity> screen(RecordInfo record) {
        return Robolectric.buildActivity(CommentsActivity.class, new Intent().putExtra("record_info_key", record));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * First page of the user's notifications, as a JSON array.
     */
    private static JsonArray notes(String userId) {
        return ApiRequests.getApi().getNotificationsByUser(ApiRequests.userPageParams(userId, 1)).toBlocking().first().getAsJsonArray();
    }

    /** Opens the screen, sends a comment and waits until the list and the server hold it. */
    private String send(RecordInfo record) {
        activity = screen(record).setup().get();
        ListView list = view(R.id.video_comments_list_view);
        // Waits until each adapter item has a row laid out, so getChildAt positions below match
        // adapter positions.
        waitFor("comments", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        int before = list.getAdapter().getCount();
        view(R.id.comment_send_btn).performClick();
        // A tap with empty text is refused with a toast.
        assertEquals("Нельзя отправить пустой комментарий", ShadowToast.getTextOfLatestToast());
        // The & and + check that the text survives the request's encoding. nanoTime makes it
        // unique, so the contains() checks below match only this send.
        String comment = "Здорово & C++ = " + System.nanoTime();
        ((EditText) view(R.id.video_comments_edittext)).setText(comment);
        view(R.id.comment_send_btn).performClick();
        // The button is disabled while the send is in flight and enabled again when it ends; the
        // wait below uses that as its end signal.
        assertFalse(view(R.id.comment_send_btn).isEnabled());
        waitFor("sent", () -> list.getChildCount() == before + 1 && view(R.id.comment_send_btn).isEnabled());
        // The new comment is added at the old count, after the existing rows.
        assertEquals(comment, text(list.getChildAt(before), R.id.comment_text));
        assertTrue(ApiRequests.getApi().getCommentsForRecord(ApiRequests.recordLogParams(record.getRecordId()))
                .toBlocking().first().toString().contains(comment));
        // The comment must also show up in the sender's own feed.
        waitFor("in the feed", () -> ApiRequests.getApi().getRSSByUsers(ApiRequests.userPageParams(me.getId(), 1))
                .toBlocking().first().toString().contains(comment));
        return comment;
    }

    @Test
    public void listsCommentsSendsOneNotifiesTheOwnerAndOpensAnAuthor() {
        String owner = newUser("Автор");
        // The record starts with one comment by the owner, so row 0 shows the owner's name and
        // that text.
        String comment = send(newRecord(owner, "Первый"));
        View row = ((ListView) view(R.id.video_comments_list_view)).getChildAt(0);
        assertEquals("Автор", text(row, R.id.comment_author));
        assertEquals("Первый", text(row, R.id.comment_text));
        assertFalse(text(row, R.id.comment_time).isEmpty());
        ImageView avatar = row.findViewById(R.id.comment_author_image);
        // The avatar loads asynchronously, and its drawable becomes a PicassoDrawable once Picasso
        // has set it.
        waitFor("avatar", () -> avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        waitFor("notified", () -> notes(owner).toString().contains(comment));
        // The owner's first notification must come from the sender.
        assertTrue(notes(owner).get(0).getAsJsonObject().getAsJsonObject("fromUser").get("userId").getAsString().equals(me.getId()));
        // Tapping the author's avatar must open ProfileActivity with the owner's id.
        avatar.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(owner, profile.getStringExtra("profile_id_key"));
    }

    @Test
    public void aCommentOnOnesOwnRecordNotifiesNobody() {
        String comment = send(newRecord(me.getId(), null));
        // Commenting on one's own record must not add the comment to one's own notifications.
        assertFalse(notes(me.getId()).toString().contains(comment));
    }

    @Test
    public void aLoadErrorShowsItsMessage() {
        // Only create() runs, so the fragment's API can be replaced with a failing one before
        // start and resume trigger the load.
        ActivityController<CommentsActivity> controller = screen(newRecord(newUser("Лев"), null)).create();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        CommentsFragment fragment = (CommentsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.container_comments_fragment);
        fragment.scriptApi = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:1").build().create(IScriptApi.class);
        controller.start().resume().visible();
        // The toast carries the error text, which begins with the RetrofitError class name.
        // String.valueOf turns a missing toast into the string "null" so the check just fails and
        // the wait goes on.
        waitFor("error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("retrofit.RetrofitError"));
    }

    @Test
    public void oneListAfterRotationAFailedSendCanBeRetriedAndALateReplyIsDropped() throws Exception {
        String owner = newUser("Вера");
        RecordInfo record = newRecord(owner, null);
        // recreate() mimics a rotation, and only one CommentsFragment may exist afterwards.
        ActivityController<CommentsActivity> controller = screen(record).setup().recreate();
        activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CommentsFragment).count());
        waitFor("comments", () -> ((ListView) view(R.id.video_comments_list_view)).getAdapter() != null);
        CommentsFragment fragment = (CommentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_comments_fragment);
        // The first send uses a failing API; afterwards the button must be enabled again so the
        // user can retry.
        fragment.scriptApi = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:1").build().create(IScriptApi.class);
        ((EditText) view(R.id.video_comments_edittext)).setText("Привет");
        View send = view(R.id.comment_send_btn);
        send.performClick();
        waitFor("error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("retrofit.RetrofitError"));
        assertTrue(send.isEnabled());

        Semaphore reply = new Semaphore(0);
        // The retry goes through a gated API, so its reply can be held until the screen is
        // destroyed.
        fragment.scriptApi = gatedApi(reply);
        send.performClick();
        controller.pause().stop().destroy();
        // Releasing permits lets the send and the requests after it through; the owner's
        // notification shows they ran.
        reply.release(3);
        waitFor("notified", () -> notes(owner).toString().contains("Привет"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The late reply must leave the destroyed screen alone, so the button stays disabled as
        // the click left it.
        assertFalse(send.isEnabled());
    }
}
