/*
 * Drives NewsFragment through Robolectric for a freshly signed-in user who follows the seed users
 * with ids 1 and 2. Each test either opens the fragment and waits for its first page, or first
 * swaps in a failing api to check the error toast. Paging is checked by selecting the last row,
 * and row clicks are checked against the extras of the activity each click starts. find is static
 * so that NotificationsTest can reuse it to search across pages.
 */
package com.dratanex.airoke.news;

import static com.dratanex.airoke.hotrecords.SocialTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.hotrecords.SocialTestSupport;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.notification.NewsItem;
import com.dratanex.airoke.profile.ProfileActivity;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.video.PlayVideoActivity;
import com.dratanex.airoke.video.comments.CommentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Predicate;

/** The news feed of a new user who follows the seed users 1 (Анна) and 2 (Борис). */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    /**
     * Holds the activity hosting the fragment, set by show. started(host, ...) reads the
     * activities it launched.
     */
    private SocialTestSupport.Host host;
    private NewsFragment fragment;

    @Before
    public void setUp() {
        // The subscriptions are created on the server before the fragment exists, so the first
        // load already includes both users' actions.
        StrictUserInfo me = signInNew();
        for (String target : new String[] {"1", "2"})
            ApiRequests.getApi().subscribeToUser(ApiRequests.subscriptionParams(me.getId(), target, true)).toBlocking().first();
        fragment = new NewsFragment();
    }

    private ListView open() {
        host = show(fragment);
        ListView list = fragment.getView().findViewById(R.id.news_events_listView);
        // Loading is asynchronous, so the adapter count stays 0 until the first page arrives.
        waitFor("first page", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The position of the first item that matches, loading further pages by scrolling to the end. */
    static int find(ListView list, Predicate<Object> match) {
        // The loop has no bound of its own. When i reaches the adapter count, selecting the last
        // row asks for the next page. If no page comes, waitFor fails after 30 seconds, so a
        // missing match ends in an assertion failure rather than an endless loop. Example: with 5
        // items and no match in 0..4, i becomes 5, row 4 is selected, the wait lasts until the
        // count exceeds 5, and then item 5 is tested.
        for (int i = 0; ; i++) {
            if (i == list.getAdapter().getCount()) {
                // The count is copied into its own local so the lambda captures a fixed value.
                int count = i;
                list.setSelection(count - 1);
                waitFor("next page", () -> list.getAdapter().getCount() > count);
            }
            if (match.test(list.getAdapter().getItem(i))) return i;
        }
    }

    @Test
    public void showsTheFollowedUsersActionsWithTheirNamesAndAvatarsPageByPage() {
        ListView list = open();
        // The first page holds five items. Selecting index 4 loads the second page, bringing the
        // total to exactly 10.
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++)
            assertTrue(Arrays.asList("Анна", "Борис").contains(text(row(list, i), R.id.recordname_text)));
        // Avatars load asynchronously, so this waits until the list's profile image views have
        // them.
        waitForAvatar(list, R.id.hotrec_profile_imageview);
        list.setSelection(4);
        waitFor("second page", () -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void aLoadErrorShowsItsToast() {
        // The api is swapped before show, so the very first load fails and should raise the
        // no-internet toast.
        fragment.api = deadApi();
        host = show(fragment);
        waitFor("toast", () -> host.getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecordRowPlaysLikesOpensCommentsAndTheActorsProfile() {
        ListView list = open();
        // Picks a like by someone other than the record's owner. The cast to RecordInfo relies on
        // LIKE_RECORD items carrying a record as their source.
        int at = find(list, o -> ((NewsItem) o).getType() == NewsItem.NewsType.LIKE_RECORD
                && !((RecordInfo) ((NewsItem) o).getSource()).getRecordOwner().equals(((NewsItem) o).getUserId()));
        NewsItem item = (NewsItem) list.getAdapter().getItem(at);
        RecordInfo record = (RecordInfo) item.getSource();

        row(list, at).findViewById(R.id.hotrec_imageview).performClick();
        assertEquals(record.getRecordId(), ((RecordInfo) started(host, PlayVideoActivity.class).getSerializableExtra("hot_rec_key")).getRecordId());
        row(list, at).findViewById(R.id.hotrec_profile_comments).performClick();
        assertEquals(record.getRecordId(), ((RecordInfo) started(host, CommentsActivity.class).getSerializableExtra("record_info_key")).getRecordId());
        row(list, at).findViewById(R.id.hotrec_profile_imageview).performClick();
        assertEquals(item.getUserId(), started(host, ProfileActivity.class).getStringExtra("profile_id_key"));

        // Likes are kept as a string, and the expected label is the parsed value plus one, for
        // example "3" becoming "4". The thank-you toast marks that the like request has completed.
        String before = record.getRecordLikes();
        row(list, at).findViewById(R.id.hotrec_profile_likes).performClick();
        waitFor("thanks", () -> "Спасибо".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(row(list, at), R.id.hotrec_profile_likes));
    }

    @Test
    public void aFollowRowOpensTheFollowersProfile() {
        ListView list = open();
        int at = find(list, o -> ((NewsItem) o).getType() == NewsItem.NewsType.ADD_ME);
        NewsItem item = (NewsItem) list.getAdapter().getItem(at);
        // For a follow item, the name field holds a fixed phrase rather than a user name, and the
        // avatar opens the follower's profile.
        assertEquals("следит за обновлениями", text(row(list, at), R.id.hotrec_profile_name));
        row(list, at).findViewById(R.id.hotrec_profile_imageview).performClick();
        assertEquals(item.getUserId(), started(host, ProfileActivity.class).getStringExtra("profile_id_key"));
    }
}
