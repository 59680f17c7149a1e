/*
 * Exercises the search screen under Robolectric against the backend. It covers the songs tab's
 * typing pause, Done, paging, preview play and stop, and its sing action; errors in each of the
 * three tabs; paging and row actions in the users and records tabs; and switching tabs. setUp
 * signs in and builds a fresh SearchActivity for every test, and tab() finds each tab's fragment
 * through the search container's child fragment manager. Some tests replace a fragment's API field
 * with a Proxy to count calls or make them fail. newUser and waitFor come from PlayVideoTest, and
 * the waitFor used here takes a label as well as a condition.
 */
package com.dratanex.airoke.search;

import static com.dratanex.airoke.video.PlayVideoTest.newUser;
import static com.dratanex.airoke.video.PlayVideoTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.capture.milenium.RecordSelectionActivity;
import com.dratanex.airoke.components.EndlessScrollListener;
import com.dratanex.airoke.library.model.Song;
import com.dratanex.airoke.library.model.SongInfo;
import com.dratanex.airoke.main.MainTestSupport;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.ICaraokeApi;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.ProfileActivity;
import com.dratanex.airoke.video.PlayVideoActivity;
import com.dratanex.airoke.video.comments.CommentsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import rx.Observable;

/** The search screen's three tabs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;

    @Before
    public void setUp() {
        // Sign-in happens before the activity is built, so a session is in place when the tabs
        // first load.
        MainTestSupport.signIn(false);
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private <T extends Fragment> T tab(Class<T> type) {
        // The fragment in container_search_fragment holds the tabs as child fragments. The first
        // child of the requested type is returned; if there is none, the test fails with the class
        // name.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.container_search_fragment)
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls to the end until the list holds {@code count} rows. */
    private static void scrollUntil(ListView list, int count) {
        waitFor(count + " rows", () -> {
            // Each poll moves the selection to the last row so the list's scroll listener asks for
            // the next page. The wait ends when exactly count rows are loaded and at least one is
            // laid out.
            list.setSelection(list.getCount() - 1);
            return list.getCount() == count && list.getChildCount() > 0;
        });
    }

    /** Presses Done again and waits until page 1 has replaced what the list showed. */
    private static void doneAgain(EditText edit, ListView list) {
        // The first item is compared by identity: the wait ends only when a different object sits
        // at position 0, which shows the list was reloaded and not merely kept.
        Object shown = list.getAdapter().getItem(0);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("page 1 again", () -> list.getCount() > 0 && list.getAdapter().getItem(0) != shown);
    }

    @Test
    public void songsTabSearchesAfterAPauseOrAtDonePagesPlaysAndSings() {
        SearchFragment songs = tab(SearchFragment.class);
        List<Integer> pages = new ArrayList<>();
        ICaraokeApi real = songs.caraokeApi;
        // The proxy records the page argument of every searchSongs call and forwards every call to
        // the real API, so the test can check which pages were requested and in what order.
        songs.caraokeApi = (ICaraokeApi) Proxy.newProxyInstance(ICaraokeApi.class.getClassLoader(), new Class[] {ICaraokeApi.class},
                (p, m, a) -> {
                    if (m.getName().equals("searchSongs")) pages.add(((JSONObject) a[0]).optInt("page"));
                    return m.invoke(real, a);
                });
        EditText edit = view(songs, R.id.search_edit_text);
        ListView list = view(songs, R.id.search_listView);
        // Three quick edits in a row; the single row should appear only after typing has paused.
        edit.setText("До");
        edit.setText("Дол");
        edit.setText("Долг");
        long typed = System.currentTimeMillis();
        waitFor("song", () -> list.getChildCount() == 1);
        // At least 1900 ms must pass between the last edit and the result, so the search waited
        // for the pause instead of starting on each keystroke.
        assertTrue(System.currentTimeMillis() - typed >= 1900);
        View row = list.getChildAt(0);
        assertEquals("Долгая дорога", text(row, R.id.title_song_textview));
        assertEquals("Ансамбль Рассвет", text(row, R.id.artist_name_textview));
        ImageView image = row.findViewById(R.id.artist_imageview);
        // The image counts as loaded once its drawable is Picasso's own type, which is checked by
        // the class's simple name.
        waitFor("artist image", () -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        edit.setText("Рассвет");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        long done = System.currentTimeMillis();
        waitFor("author's songs", () -> list.getChildCount() == 2);
        // Done starts the search at once: the two rows arrive in under 1500 ms, well below the
        // typing pause.
        assertTrue(System.currentTimeMillis() - done < 1500);
        // The listener is taken from the list's shadow and called directly, so a page load can be
        // triggered without scrolling.
        EndlessScrollListener scroll = (EndlessScrollListener) shadowOf(list).getOnScrollListener();
        scroll.onLoadMore(2, 2);
        edit.setText("Морской");
        waitFor("new query", () -> list.getChildCount() == 1);
        scroll.onLoadMore(2, 1);
        // The last two entries show that the new query starts again at page 1 and that the next
        // load-more asks for page 2, rather than continuing the previous query's page count.
        assertEquals(Arrays.asList(1, 1, 1, 1, 2, 1, 2), pages);

        row = list.getChildAt(0);
        row.findViewById(R.id.library_btn_gosing).performClick();
        // The list now shows the new query's single song, and its sing button starts
        // RecordSelectionActivity with that song's SongInfo under key_song_info.
        Intent sing = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordSelectionActivity.class.getName(), sing.getComponent().getClassName());
        assertEquals("Морской бриз", ((SongInfo) sing.getSerializableExtra("key_song_info")).getTitle());

        String mp3 = ((Song) list.getAdapter().getItem(0)).getSongInfo().getMp3Url();
        // Robolectric's MediaPlayer shadow plays only sources registered in advance, so the key
        // must be the exact URL the fragment uses: the mp3 URL with the session key appended. The
        // 60000 and 100 are the media's duration and preparation delay in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3 + "?Session=" + SessionState.getSessionKey()),
                new ShadowMediaPlayer.MediaInfo(60000, 100));
        row.findViewById(R.id.library_btn_play).performClick();
        // Advancing the looper by 300 ms covers the 100 ms preparation delay, so the player
        // reaches STARTED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MediaPlayer player = songs.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(View.VISIBLE, row.findViewById(R.id.library_btn_stop).getVisibility());
        row.findViewById(R.id.library_btn_stop).performClick();
        // Stop leaves the player in END and brings the play button back in place of stop.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(View.VISIBLE, row.findViewById(R.id.library_btn_play).getVisibility());
    }

    @Test
    public void doneShowsTheSongsOnceAndASecondPreviewStopsTheFirst() {
        SearchFragment songs = tab(SearchFragment.class);
        EditText edit = view(songs, R.id.search_edit_text);
        ListView list = view(songs, R.id.search_listView);
        edit.setText("Рассвет");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("author's songs", () -> list.getChildCount() == 2);
        // A second Done on the same text must still end with exactly two rows, not a second copy
        // appended.
        doneAgain(edit, list);
        waitFor("rows", () -> list.getChildCount() == 2);
        assertEquals(2, list.getCount());

        List<MediaPlayer> players = new ArrayList<>();
        // Each pass registers that song's source, presses its play button and then reads the
        // fragment's mediaPlayer field, so players holds the first and second player in order.
        for (int i = 0; i < 2; i++) {
            String mp3 = ((Song) list.getAdapter().getItem(i)).getSongInfo().getMp3Url();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3 + "?Session=" + SessionState.getSessionKey()),
                    new ShadowMediaPlayer.MediaInfo(60000, 100));
            list.getChildAt(i).findViewById(R.id.library_btn_play).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            players.add(songs.mediaPlayer);
        }
        // Starting the second preview ends the first player and resets the first row to its play
        // button.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.library_btn_play).getVisibility());
    }

    @Test
    public void aSearchErrorInEachTabShowsItsToastAndHidesTheSpinner() {
        SearchFragment songs = tab(SearchFragment.class);
        // Nothing accepts connections on port 1 of localhost, so the songs search fails through
        // Retrofit.
        songs.caraokeApi = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:1").build().create(ICaraokeApi.class);
        // Each script call fails a little later, when the tab's spinner is up.
        IScriptApi down = (IScriptApi) Proxy.newProxyInstance(IScriptApi.class.getClassLoader(), new Class[] {IScriptApi.class},
                (p, m, a) -> Observable.error(new IOException("down")).delaySubscription(300, TimeUnit.MILLISECONDS));
        // The users and records tabs share the same failing proxy.
        tab(SearchUsersFragment.class).api = down;
        tab(SearchRecordsFragment.class).api = down;
        // Each tab in turn must end its search with the no-internet toast, its spinner container
        // hidden and its list visible again.
        for (Fragment f : new Fragment[] {songs, tab(SearchUsersFragment.class), tab(SearchRecordsFragment.class)}) {
            // Resetting toasts stops the previous tab's toast from satisfying this tab's wait.
            ShadowToast.reset();
            EditText edit = view(f, R.id.search_edit_text);
            edit.setText("Летний");
            edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            waitFor("toast", () -> activity.getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(view(f, R.id.progress_container).isShown());
            assertTrue(view(f, R.id.search_listView).isShown());
        }
    }

    @Test
    public void usersTabPagesAndOpensAProfile() {
        // Two prefixes made unique with nanoTime modulo 100000000, so users left on the server by
        // earlier runs do not match. Six users carry each prefix.
        String tag = "Юз" + System.nanoTime() % 100000000, next = "Юн" + System.nanoTime() % 100000000;
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 6; i++) ids.add(newUser(tag + "-" + i));
        for (int i = 0; i < 6; i++) newUser(next + "-" + i);
        SearchUsersFragment users = tab(SearchUsersFragment.class);
        ((EditText) view(users, R.id.search_edit_text)).setText(tag);
        ListView list = view(users, R.id.search_listView);
        // Keeps scrolling until all six matching users are loaded.
        scrollUntil(list, 6);
        // Returns to the top and idles the looper so that row 0 is laid out before it is read.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // Row 0 is the user with suffix -0, the first one created, whose id is ids.get(0).
        assertEquals(tag + "-0", text(row, R.id.subscription_user_name));
        row.findViewById(R.id.subscription_user_image).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping the avatar opens ProfileActivity with that user's id under profile_id_key.
        assertEquals(ids.get(0), profile.getStringExtra("profile_id_key"));
        EditText edit = view(users, R.id.search_edit_text);
        // Switching to the second prefix must replace the list with the other six users; a second
        // Done must then reload page 1 and page through to six again.
        edit.setText(next);
        scrollUntil(list, 6);
        doneAgain(edit, list);
        scrollUntil(list, 6);
    }

    @Test
    public void recordsTabShowsOwnersPagesAndRowActions() {
        String tag = "Зап" + System.nanoTime() % 100000000, next = "Зан" + System.nanoTime() % 100000000;
        String anna = newUser("Анна " + tag), boris = newUser("Борис " + tag);
        // The media URL is built from the airoke.stub.base system property.
        String url = System.getProperty("airoke.stub.base") + "/media/record.mp4";
        // Creates twelve records: 0–2 belong to anna and 3–11 to boris; names 0–5 carry tag and
        // 6–11 carry next. Searching tag therefore finds six records, three from each owner.
        for (int i = 0; i < 12; i++) {
            ApiRequests.getApi().setRecord(ApiRequests.recordParams(i < 3 ? anna : boris, "sng-101", "", "2", "0", url, "",
                    (i < 6 ? tag : next) + " " + i, "", "", "0")).toBlocking().first();
        }
        SearchRecordsFragment records = tab(SearchRecordsFragment.class);
        ((EditText) view(records, R.id.search_edit_text)).setText(tag);
        ListView list = view(records, R.id.search_listView);
        scrollUntil(list, 6);
        // getView(5, null, list) builds the last row without scrolling. It belongs to anna and row
        // 0 to boris, with the name "tag 5", so the rows are asserted newest first: records 5 to
        // 0.
        assertEquals("Анна " + tag, text(list.getAdapter().getView(5, null, list), R.id.hotrec_profile_name));
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("Борис " + tag, text(row, R.id.hotrec_profile_name));
        ImageView avatar = row.findViewById(R.id.hotrec_profile_imageview);
        // The owner's avatar counts as loaded once Picasso's drawable is in place.
        waitFor("owner avatar", () -> avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // Tapping the record image opens PlayVideoActivity with that row's RecordInfo under
        // hot_rec_key. The comments control opens CommentsActivity, and the avatar opens the
        // owner's profile.
        row.findViewById(R.id.hotrec_imageview).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(tag + " 5", ((RecordInfo) video.getSerializableExtra("hot_rec_key")).getRecordName());
        row.findViewById(R.id.hotrec_profile_comments).performClick();
        assertEquals(CommentsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        avatar.performClick();
        assertEquals(boris, shadowOf(activity).getNextStartedActivity().getStringExtra("profile_id_key"));
        // A like shows the thanks toast and raises the row's count from 0 to 1. list.getChildAt(0)
        // is read again because the row may have been rebuilt.
        row.findViewById(R.id.hotrec_profile_likes).performClick();
        waitFor("like", () -> "Спасибо".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("count", () -> "1".equals(text(list.getChildAt(0), R.id.hotrec_profile_likes)));
        EditText edit = view(records, R.id.search_edit_text);
        // As in the users tab, a new query must replace the rows, and a second Done must reload
        // page 1 and page through to six again.
        edit.setText(next);
        scrollUntil(list, 6);
        doneAgain(edit, list);
        scrollUntil(list, 6);
    }

    @Test
    public void tabsSwitchByTapOrSwipeAndUpCloses() {
        ViewPager pager = activity.findViewById(R.id.search_pager);
        // The title strip's first child holds the tab labels; index 2 is the records tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.search_pager_title_strip)).getChildAt(0);
        assertEquals("По записям", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Tapping a tab label moves the pager, and setCurrentItem plays the role of a swipe; after
        // it, the users tab's view must be shown.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab(SearchUsersFragment.class).getView().isShown());
        // Pressing the action bar's home (up) item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
