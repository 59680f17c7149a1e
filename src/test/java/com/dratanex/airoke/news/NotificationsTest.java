/*
 * Drives NotificationsFragment through Robolectric for an existing seed user whose data already
 * includes follows, likes and a comment. Tests open the fragment, wait for the first page, and
 * load more by selecting the last row. They then locate a row of each kind through
 * NewsFeedTest.find and compare the row texts with the item's sender. They also check that clicks
 * in a like row and a follow row start the expected activities. One test injects a failing api by
 * reflection to check the load-error toast.
 */
package com.dratanex.airoke.news;

import static com.dratanex.airoke.hotrecords.SocialTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.hotrecords.SocialTestSupport;
import com.dratanex.airoke.news2.NewsItem;
import com.dratanex.airoke.notifications.NotificationsFragment;
import com.dratanex.airoke.profile.ProfileActivity;
import com.dratanex.airoke.video.PlayVideoActivity;
import com.dratanex.airoke.video.comments.CommentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The notifications of seed user 2 (Борис): follows by 1 and 4, likes and a comment on his records. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The activity hosting the fragment, set by show and used to read the activities that clicks
     * start.
     */
    private SocialTestSupport.Host host;
    private NotificationsFragment fragment;

    @Before
    public void setUp() {
        // Signs in as a seed account rather than a new user, so the notifications already exist on
        // the server.
        signIn("boris@example.com", "boris123");
        fragment = new NotificationsFragment();
    }

    private ListView open() {
        host = show(fragment);
        ListView list = fragment.getView().findViewById(R.id.notif_notifications_listView);
        waitFor("first page", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Reuses the paging search from NewsFeedTest and casts each item to news2.NewsItem before
     * comparing its type.
     */
    private static int find(ListView list, NewsItem.NewsType type) {
        return NewsFeedTest.find(list, o -> ((NewsItem) o).getType() == type);
    }

    @Test
    public void showsLikesCommentsAndFollowersWithTheSenderPageByPage() {
        ListView list = open();
        // The first page is five items. The second page is only required to add some items, since
        // its size depends on how much data the seed user has.
        assertEquals(5, list.getAdapter().getCount());
        list.setSelection(4);
        waitFor("second page", () -> list.getAdapter().getCount() > 5);

        int like = find(list, NewsItem.NewsType.LIKE_RECORD);
        NewsItem item = (NewsItem) list.getAdapter().getItem(like);
        // Each row's text is the sender's name followed by a fixed phrase for that kind of
        // notification.
        assertEquals(item.getFromUser().getName() + " понравилась Ваша запись", text(row(list, like), R.id.recordname_text));
        int follow = find(list, NewsItem.NewsType.ADD_ME);
        item = (NewsItem) list.getAdapter().getItem(follow);
        assertEquals(item.getFromUser().getName() + " следит за Вашими обновлениями", text(row(list, follow), R.id.notif_follow_text));
        int comment = find(list, NewsItem.NewsType.COMMENT);
        item = (NewsItem) list.getAdapter().getItem(comment);
        View row = row(list, comment);
        assertEquals(item.getFromUser().getName() + " оставил(а) Вам комментарий", text(row, R.id.notif_comment_name));
        assertEquals(item.getText(), text(row, R.id.notif_comment_text));
        // The three ids cover the avatar view of the like, follow and comment row layouts.
        waitForAvatar(list, R.id.hotrec_profile_imageview, R.id.notif_follow_profile_image, R.id.notif_comment_profile_imageview);
    }

    @Test
    public void aLoadErrorShowsItsToast() throws Exception {
        // The api field is reached by reflection. It must be replaced before show, so that the
        // first load fails.
        Field api = NotificationsFragment.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(fragment, deadApi());
        host = show(fragment);
        waitFor("toast", () -> host.getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLikeNotificationPlaysLikesOpensCommentsAndTheSendersProfile() {
        ListView list = open();
        int at = find(list, NewsItem.NewsType.LIKE_RECORD);
        NewsItem item = (NewsItem) list.getAdapter().getItem(at);
        RecordInfo record = item.getRecord();

        row(list, at).findViewById(R.id.hotrec_imageview).performClick();
        assertEquals(record.getRecordId(), ((RecordInfo) started(host, PlayVideoActivity.class).getSerializableExtra("hot_rec_key")).getRecordId());
        row(list, at).findViewById(R.id.hotrec_profile_comments).performClick();
        assertEquals(record.getRecordId(), ((RecordInfo) started(host, CommentsActivity.class).getSerializableExtra("record_info_key")).getRecordId());
        row(list, at).findViewById(R.id.hotrec_profile_imageview).performClick();
        // In a notification row, the avatar opens the sender's profile, not the record owner's.
        assertEquals(item.getFromUser().getId(), started(host, ProfileActivity.class).getStringExtra("profile_id_key"));

        String before = record.getRecordLikes();
        row(list, at).findViewById(R.id.hotrec_profile_likes).performClick();
        waitFor("thanks", () -> "Спасибо".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(row(list, at), R.id.hotrec_profile_likes));

        // find continues from the list's current state, so the follow row may already be loaded
        // from the earlier paging.
        int follow = find(list, NewsItem.NewsType.ADD_ME);
        row(list, follow).findViewById(R.id.notif_follow_profile_image).performClick();
        assertEquals(((NewsItem) list.getAdapter().getItem(follow)).getFromUser().getId(),
                started(host, ProfileActivity.class).getStringExtra("profile_id_key"));
    }
}
