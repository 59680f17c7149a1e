/*
 * Robolectric tests of LibraryFragment against the lists and songs that backend.StandInServer
 * serves. setUp starts the server, takes a session key through the karaoke API and records every
 * MediaPlayer that gets created. Each test then adds the fragment to Host and waits for the pager
 * and its section lists to fill. From there, clicks on tabs, banner pages, sing and play buttons
 * are checked through the fragment's views, started intents, dialogs and media player states.
 */
package com.dratanex.airoke.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratanex.airoke.R;
import com.dratanex.airoke.authorization.ui.LoginFragment;
import com.dratanex.airoke.hotrecords.SocialTestSupport;
import com.dratanex.airoke.hotrecords.SocialTestSupport.Host;
import com.dratanex.airoke.capture.milenium.RecordPreStartActivity;
import com.dratanex.airoke.capture.milenium.RecordSelectionActivity;
import com.dratanex.airoke.library.model.Song;
import com.dratanex.airoke.library.model.SongInfo;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import retrofit.RestAdapter;

/** The library screen's jobs against the stand-in server's seed lists (Новинки, Бесплатно, Топ, Длинные). */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {

    private ActivityController<Host> controller;
    private Host host;
    private LibraryFragment fragment;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        backend.StandInServer.start();
        // The session key parsed here is the one playFirstSong later appends to the preview URL as
        // ?Session=.
        LoginFragment.parseSessionKey(CaraokeApiProvider.getApi()
                .connectToApiKaraoke(CaraokeApiProvider.sessionRequest(RuntimeEnvironment.getApplication())).toBlocking().first());
        // Each player the fragment creates is kept in players, so tests can read its shadow state
        // after the fact.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        fragment = new LibraryFragment();
    }

    /**
     * Up to 1000 rounds of 10 ms looper time plus a 10 ms sleep, about 10 s in all. The sleep
     * gives network threads time to deliver their results.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Generic return type, so callers get ViewPager, ListView and so on without a cast.
     */
    private <T extends View> T view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void open() throws InterruptedException {
        host.getSupportFragmentManager().beginTransaction().add(SocialTestSupport.BOX, fragment).commitNow();
        // Waiting until the pager is shown means the lists have loaded and the progress view has
        // been swapped out.
        until(() -> view(R.id.library_pager).isShown());
    }

    private ListView list(int tab) throws InterruptedException {
        ViewPager pager = view(R.id.library_pager);
        // The adapter hands out a section only after the pager has created its page, so this waits
        // for it first.
        until(() -> ((LibraryPagerAdapter) pager.getAdapter()).getSectionAt(tab) != null);
        ListView list = ((LibraryPagerAdapter) pager.getAdapter()).getSectionAt(tab).getView().findViewById(R.id.library_section_listView);
        // getChildCount counts laid-out rows, so this also waits for the ListView's first layout.
        until(() -> list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // Each call consumes one started intent, so tests that start several screens must read
        // them in order.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void opensWithOneTabPerListAndTheirLiveSongs() throws InterruptedException {
        host.getSupportFragmentManager().beginTransaction().add(SocialTestSupport.BOX, fragment).commitNow();
        // Right after commitNow the load is still running, so the progress container is on screen.
        assertTrue(view(R.id.progress_container).isShown());
        until(() -> view(R.id.library_pager).isShown());
        // The title strip's first child holds one TextView per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(R.id.library_pager_title_strip)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        // Tab titles are compared ignoring case, since the strip may show them in a different case
        // from the list names.
        assertTrue(((TextView) tabs.getChildAt(0)).getText().toString().equalsIgnoreCase("Новинки"));
        assertTrue(((TextView) tabs.getChildAt(3)).getText().toString().equalsIgnoreCase("Длинные"));
        ListView list = list(0);
        // sng-105 of this list is past its expiry
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Летний дождь", text(row, R.id.title_song_textview));
        assertEquals("Ансамбль Рассвет", text(row, R.id.artist_name_textview));
        assertEquals("Мария Звонкая", text(list.getChildAt(1), R.id.artist_name_textview));
        ImageView image = row.findViewById(R.id.artist_imageview);
        until(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void aLoadErrorShowsItsToast() throws InterruptedException {
        // Port 1 on localhost has no listener, so every call fails and the fragment reaches its
        // error path.
        fragment.scriptApi = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:1").build().create(IScriptApi.class);
        host.getSupportFragmentManager().beginTransaction().add(SocialTestSupport.BOX, fragment).commitNow();
        until(() -> host.getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the pager stays hidden.
        assertFalse(view(R.id.library_pager).isShown());
    }

    @Test
    public void aTabTapShowsItsSection() throws InterruptedException {
        open();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(R.id.library_pager_title_strip)).getChildAt(0);
        // Clicking a tab moves the pager to that index; the list for tab 2 then loads on demand.
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) view(R.id.library_pager)).getCurrentItem());
        assertEquals("Долгая дорога", text(list(2).getChildAt(0), R.id.title_song_textview));
    }

    @Test
    public void theBannerTurnsItselfAndLoops() throws InterruptedException {
        open();
        ViewPager banner = view(R.id.library_banner_pager);
        assertEquals(0, banner.getCurrentItem());
        for (int page : new int[] {1, 2, 0}) {
            // Each 6 s of looper time turns the banner one page. After page 2 it wraps back to 0,
            // so there are three pages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
            assertEquals(page, banner.getCurrentItem());
        }
    }

    @Test
    public void bannerPagesOpenTheContestTheSectionAndAFreeSong() throws InterruptedException {
        open();
        view(R.id.page_one).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Only the dialog's OK button starts the external view intent; opening the dialog starts
        // nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.concurs_button_ok).performClick();
        Intent instagram = started();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("http://instagram.com/_u/sampleaccount", instagram.getDataString());

        view(R.id.page_two).performClick();
        // The second banner page switches the library pager to tab 3.
        assertEquals(3, ((ViewPager) view(R.id.library_pager)).getCurrentItem());

        view(R.id.page_three).performClick();
        Intent record = started();
        assertEquals(RecordSelectionActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("sng-103", ((SongInfo) record.getSerializableExtra("key_song_info")).getId());
        // The third page starts the recording choice for sng-103 with key_free_info set to true.
        assertTrue(record.getBooleanExtra("key_free_info", false));
    }

    @Test
    public void goSingOpensTheRecordingChoiceForTheRow() throws InterruptedException {
        open();
        // Row 1 is the second song of the first list.
        list(0).getChildAt(1).findViewById(R.id.library_btn_gosing).performClick();
        Intent record = started();
        assertEquals(RecordSelectionActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("Городские огни", ((SongInfo) record.getSerializableExtra("key_song_info")).getTitle());
    }

    @Test
    public void aFreeSongIsSungSoloAfterItsAd() throws InterruptedException {
        // A signed-in, non-VIP user is what leads to a dialog after Solo is chosen.
        SessionState.setGuest(false);
        SessionState.setVip(false);
        open();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(R.id.library_pager_title_strip)).getChildAt(0);
        assertTrue(((TextView) tabs.getChildAt(1)).getText().toString().equalsIgnoreCase("Бесплатно"));
        list(1).getChildAt(0).findViewById(R.id.library_btn_gosing).performClick();
        // The captured intent is used to launch the real RecordSelectionActivity, so its extras go
        // through the same path they would in the app.
        RecordSelectionActivity choice = Robolectric.buildActivity(RecordSelectionActivity.class, started()).setup().get();
        choice.findViewById(R.id.btn_rec_selection_solo).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Once the dialog's positive button is clicked, the choice screen starts
        // RecordPreStartActivity with the same song.
        Intent record = shadowOf(choice).getNextStartedActivity();
        assertEquals(RecordPreStartActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("Морской бриз", ((SongInfo) record.getSerializableExtra("key_song_info")).getTitle());
    }

    @Test
    public void appendedSongsWithoutInfoAreLeftOut() {
        // found gets a SongInfo but unknown does not; the adapter keeps only found, so the count
        // is 1 and row 0 shows found.
        SongInfo info = new SongInfo();
        info.setTitle("Найденная");
        Song found = new Song("sng-1", false), unknown = new Song("sng-2", false);
        found.setSongInfo(info);
        SongAdapter adapter = new SongAdapter(host, new ArrayList<>(), fragment);
        adapter.addSongs(new ArrayList<>(Arrays.asList(unknown, found)));
        assertEquals(1, adapter.getCount());
        // A null parent is enough for getView to inflate the row.
        assertEquals("Найденная", text(adapter.getView(0, null, null), R.id.title_song_textview));
    }

    /** Plays the first song's preview up to PLAYING; returns its row. */
    private View playFirstSong() throws Exception {
        open();
        ListView list = list(0);
        String mp3 = ((Song) list.getAdapter().getItem(0)).getSongInfo().getMp3Url();
        // A real HTTP request checks that the server sends the preview as audio/mpeg with status
        // 200.
        HttpURLConnection served = (HttpURLConnection) new URL(mp3).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals("audio/mpeg", served.getContentType());
        // ShadowMediaPlayer needs info registered for the exact source the fragment opens,
        // including the session query. MediaInfo(60000, 500) means a 60 s track that takes 500 ms
        // to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3 + "?Session=" + SessionState.getSessionKey()),
                new ShadowMediaPlayer.MediaInfo(60000, 500));
        View row = list.getChildAt(0);
        row.findViewById(R.id.library_btn_play).performClick();
        // While the player prepares, the row shows progress instead of the play button.
        assertTrue(row.findViewById(R.id.library_progress).getVisibility() == View.VISIBLE);
        assertFalse(row.findViewById(R.id.library_btn_play).getVisibility() == View.VISIBLE);
        // 600 ms of looper time is past the 500 ms preparation delay, so the player has been
        // started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertFalse(row.findViewById(R.id.library_progress).getVisibility() == View.VISIBLE);
        assertTrue(row.findViewById(R.id.library_btn_stop).getVisibility() == View.VISIBLE);
        return row;
    }

    @Test
    public void previewPlaysThenStops() throws Exception {
        View row = playFirstSong();
        row.findViewById(R.id.library_btn_stop).performClick();
        // END is the state after release, so stopping both stops and frees the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(row.findViewById(R.id.library_btn_play).getVisibility() == View.VISIBLE);
        assertFalse(row.findViewById(R.id.library_btn_stop).getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingTheScreenStopsAndReleasesThePreview() throws Exception {
        playFirstSong();
        // Going through pause, stop and destroy is enough for the fragment to release the player
        // it holds.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
