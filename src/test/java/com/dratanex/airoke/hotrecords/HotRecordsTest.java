/*
 * Robolectric tests of the hot-records screens against the backend's seed records. A new user is
 * signed in before each test. Most tests show HotRecordsFragment or a HotRecordSectionFragment
 * through the SocialTestSupport helpers and wait for server data to reach the views. Others call
 * the static parsing and pairing methods directly, or replace a fragment's api field with deadApi
 * to check the error toast. Taps on likes, comments, covers and avatars are checked for the screen
 * they open, and guests get the registration dialog instead.
 */
package com.dratanex.airoke.hotrecords;

import static com.dratanex.airoke.hotrecords.SocialTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.api.model.RecordUserPair;
import com.dratanex.airoke.components.EndlessScrollListener;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.profile.ProfileActivity;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.video.PlayVideoActivity;
import com.dratanex.airoke.video.comments.CommentsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Hot records against the stand-in server's seed records (owners 1 Анна, 2 Борис, 3 Вера, 4 Глеб). */
@RunWith(RobolectricTestRunner.class)
public class HotRecordsTest {
    /**
     * Indexed by owner id; the empty string at index 0 makes owner "1" map to Анна.
     */
    private static final List<String> SEED_NAMES = Arrays.asList("", "Анна", "Борис", "Вера", "Глеб");

    private StrictUserInfo me;
    private SocialTestSupport.Host host;
    /**
     * Set by openSection or by tests that build a section themselves.
     */
    private HotRecordSectionFragment section;

    @Before
    public void setUp() {
        me = signInNew();
    }

    /**
     * Shows the section for the given type and waits until its list has at least one row.
     */
    private ListView openSection(String type) {
        section = HotRecordSectionFragment.newInstance(type);
        host = show(section);
        ListView list = section.getView().findViewById(R.id.hotrec_section_listView);
        waitFor("first page", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * The adapter's items are RecordUserPair; only the record half is returned.
     */
    private RecordInfo record(ListView list, int position) {
        return ((RecordUserPair) list.getAdapter().getItem(position)).getRecordInfo();
    }

    @Test
    public void sectionsSkipKillerAndFreeAndTakeTypeThenTitle() {
        // Sections come as "type-title" entries separated by ";". "killer" and "free" are skipped,
        // leaving hot and week in order.
        List<SectionPagerAdapter.Section> sections = HotRecordsFragment.parseSections(
                JsonParser.parseString("{\"string\":\"hot-Горячие;killer-Убийца;week-Лучшие;free-Свобода\"}"));
        assertEquals(2, sections.size());
        assertEquals("Горячие", sections.get(0).title);
        assertEquals("hot", sections.get(0).requestParam);
        assertEquals("week", sections.get(1).requestParam);
    }

    @Test
    public void recordsArePairedWithTheirOwnersAndOwnerlessOnesDropped() {
        // Records 1 and 3 belong to user 7 and record 2 to user 8. Only user 7 is in the user
        // list, so record 2 is dropped and record 3 becomes the second pair.
        JsonElement records = JsonParser.parseString("[" + rec("1", "7") + "," + rec("2", "8") + "," + rec("3", "7") + "]");
        JsonElement users = JsonParser.parseString("[" + user("7", "") + "]");
        section = new HotRecordSectionFragment();
        section.onCreate(null);
        List<RecordUserPair> pairs = HotRecordSectionFragment.combineRecordsAndUsers(
                HotRecordSectionFragment.parseRecords(records),
                (List) CacheUserInfosFunc.create(section).call(HotRecordSectionFragment.parseUserInfos(users)));
        assertEquals(2, pairs.size());
        assertEquals("3", pairs.get(1).getRecordInfo().getRecordId());
        assertEquals("u7", pairs.get(1).getUserInfo().getName());
    }

    @Test
    public void pagingStopsAfterAShortPage() {
        int[] asked = {0};
        EndlessScrollListener listener = new EndlessScrollListener(2) {
            @Override
            public void onLoadMore(int page, int total) {
                asked[0]++;
            }
        };
        // With 3 rows above and 2 visible out of 5, the end of the list is in view and one more
        // page is asked for.
        listener.onScroll(null, 3, 2, 5);
        assertEquals(1, asked[0]);
        // The total went from 5 to 8, a page of only three rows. Although the last rows are in
        // view again, no further page is asked for.
        listener.onScroll(null, 6, 2, 8);
        assertEquals("a page of 3 ends the list", 1, asked[0]);
    }

    @Test
    public void opensOneTabPerSection() {
        HotRecordsFragment fragment = new HotRecordsFragment();
        host = show(fragment);
        // The progress container shows first, before the sections arrive.
        assertTrue(fragment.getView().findViewById(R.id.progress_container).isShown());
        ViewGroup strip = fragment.getView().findViewById(R.id.hotrec_pager_title_strip);
        // Waits until the tab strip's first child holds three tab views.
        waitFor("tabs", () -> ((ViewGroup) strip.getChildAt(0)).getChildCount() == 3);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertTrue(((TextView) tabs.getChildAt(0)).getText().toString().equalsIgnoreCase("Горячие"));
        assertTrue(((TextView) tabs.getChildAt(2)).getText().toString().equalsIgnoreCase("Лучшие за неделю"));
        assertEquals("Горячие записи", host.getSupportActionBar().getTitle());
    }

    @Test
    public void sectionsArrivingAfterTheViewIsGoneAreDroppedAndReloadedOnReturn() throws Exception {
        HotRecordsFragment fragment = new HotRecordsFragment();
        host = show(fragment);
        FragmentManager fm = host.getSupportFragmentManager();
        // Replacing the fragment's container with an empty Fragment on the back stack removes its
        // view while its request may still be in flight.
        fm.beginTransaction().replace(BOX, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        ApiRequests.getApi().getHotRecordSections(ApiRequests.hotTagParams(null)).toBlocking().first();
        // Fifty rounds of idling and 20 ms sleeps, about 1 s, give a late reply time to be
        // delivered.
        for (int i = 0; i < 50; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        assertNull("the late reply reached the gone view", ShadowToast.getTextOfLatestToast());
        // Popping the back stack recreates the view, and the tabs must load again.
        fm.popBackStackImmediate();
        ViewGroup strip = fragment.getView().findViewById(R.id.hotrec_pager_title_strip);
        waitFor("tabs", () -> ((ViewGroup) strip.getChildAt(0)).getChildCount() == 3);
    }

    @Test
    public void aSectionsErrorShowsItsToast() throws Exception {
        HotRecordsFragment fragment = new HotRecordsFragment();
        Field api = HotRecordsFragment.class.getDeclaredField("api");
        api.setAccessible(true);
        // The api field is set before show, so the first sections request already fails.
        api.set(fragment, deadApi());
        host = show(fragment);
        waitFor("toast", () -> host.getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTabShowsRecordsWithOwnersAndLoadsTheNextPage() {
        // Profile value "1" makes user 1, Анна, a VIP for this test, and the end of the test sets
        // it back to "0".
        ApiRequests.getApi().updateUserProfile(ApiRequests.profileParams("1", null, null, null, null, null, "1")).toBlocking().first();
        ListView list = openSection("hot");
        // The first page holds five rows.
        assertEquals(5, list.getAdapter().getCount());
        RecordInfo first = record(list, 0);
        View row = row(list, 0);
        assertEquals(SEED_NAMES.get(Integer.parseInt(first.getRecordOwner())), text(row, R.id.hotrec_profile_name));
        for (int i = 0; i < 2; i++) // Анна, made VIP above, owns one of the two best-liked records
            assertEquals(record(list, i).getRecordOwner().equals("1"), row(list, i).findViewById(R.id.vip_image).getVisibility() == View.VISIBLE);
        assertEquals(first.getRecordLikes(), text(row, R.id.hotrec_profile_likes));
        assertEquals(first.getCommentsCount(), text(row, R.id.hotrec_profile_comments));
        assertFalse(text(row, R.id.hotrec_profile_time).isEmpty());
        waitForAvatar(list, R.id.hotrec_profile_imageview);

        // Selecting the last row reaches the end of the list, which loads a second page of five.
        list.setSelection(4);
        waitFor("second page", () -> list.getAdapter().getCount() == 10);
        ApiRequests.getApi().updateUserProfile(ApiRequests.profileParams("1", null, null, null, null, null, "0")).toBlocking().first();
    }

    @Test
    public void aPageErrorShowsItsToast() {
        section = HotRecordSectionFragment.newInstance("hot");
        // The section's api is swapped before it is shown, so its first page request fails.
        section.api = deadApi();
        host = show(section);
        waitFor("toast", () -> host.getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast, the list view stays visible.
        assertTrue(section.getView().findViewById(R.id.hotrec_section_listView).isShown());
    }

    @Test
    public void aCoverTapOpensTheRecordsVideo() {
        ListView list = openSection("new");
        // Tapping the cover of row 1 opens PlayVideoActivity with that record under "hot_rec_key".
        row(list, 1).findViewById(R.id.hotrec_imageview).performClick();
        Intent video = started(host, PlayVideoActivity.class);
        assertEquals(record(list, 1).getRecordId(), ((RecordInfo) video.getSerializableExtra("hot_rec_key")).getRecordId());
    }

    @Test
    public void aLikesTapLikesOnceThenSaysAlreadyLiked() {
        ListView list = openSection("hot");
        RecordInfo first = record(list, 0);
        int before = Integer.parseInt(first.getRecordLikes());
        // A first tap on likes shows "Спасибо" and raises the count by one, both on screen and on
        // the server.
        row(list, 0).findViewById(R.id.hotrec_profile_likes).performClick();
        waitFor("thanks", () -> "Спасибо".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 1), text(row(list, 0), R.id.hotrec_profile_likes));
        JsonElement onServer = ApiRequests.getApi().getRecordInfo(
                ApiRequests.userRecordsParams(me.getId(), Arrays.asList(first.getRecordId()))).toBlocking().first();
        assertEquals(before + 1, onServer.getAsJsonArray().get(0).getAsJsonObject().get("recordLikes").getAsInt());

        // A second tap on the same record shows "Уже лайкнули".
        row(list, 0).findViewById(R.id.hotrec_profile_likes).performClick();
        waitFor("already liked", () -> "Уже лайкнули".equals(ShadowToast.getTextOfLatestToast()));

        // As a guest, the same tap shows the registration dialog. finally sets guest back to false
        // for later tests.
        SessionState.setGuest(true);
        try {
            row(list, 0).findViewById(R.id.hotrec_profile_likes).performClick();
            assertTrue(registrationDialogShown());
        } finally {
            SessionState.setGuest(false);
        }
    }

    @Test
    public void commentsAndOwnerAvatarOpenTheirScreensOrRegistrationForAGuest() {
        ListView list = openSection("hot");
        RecordInfo first = record(list, 0);
        // The comments count opens CommentsActivity with the record under "record_info_key". The
        // avatar opens ProfileActivity with the owner's id under "profile_id_key".
        row(list, 0).findViewById(R.id.hotrec_profile_comments).performClick();
        Intent comments = started(host, CommentsActivity.class);
        assertEquals(first.getRecordId(), ((RecordInfo) comments.getSerializableExtra("record_info_key")).getRecordId());
        row(list, 0).findViewById(R.id.hotrec_profile_imageview).performClick();
        assertEquals(first.getRecordOwner(), started(host, ProfileActivity.class).getStringExtra("profile_id_key"));

        SessionState.setGuest(true);
        try {
            row(list, 0).findViewById(R.id.hotrec_profile_comments).performClick();
            assertTrue(registrationDialogShown());
            // The first registration dialog is dismissed so the next check sees the one raised by
            // the avatar tap.
            ShadowDialog.getLatestDialog().dismiss();
            row(list, 0).findViewById(R.id.hotrec_profile_imageview).performClick();
            assertTrue(registrationDialogShown());
        } finally {
            SessionState.setGuest(false);
        }
    }
}
