/*
 * Robolectric tests of the recording flow: the choice screen, the pre-start screen, the singing
 * screen with its exit dialog, and the review screen with its upload. setUp starts the backend and
 * signs in a fresh user. Screens opened through open are kept in screens and torn down after each
 * test, because they share the native AudioSystem player. Tests steer playback speed through the
 * "audioplayer.clock.speed" system property, then wait on AudioSystem's music and voice times. A
 * song reaches each screen as a SongInfo extra, and the recording screen hands its voice and music
 * file paths to the review screen in its intent.
 */
package com.dratanex.airoke.capture;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.authorization.storage.UserInfo;
import com.dratanex.airoke.bus.AppEventBus;
import com.dratanex.airoke.bus.audio.AudioProgressEvent;
import com.dratanex.airoke.capture.milenium.MileniumPlayingActivity;
import com.dratanex.airoke.capture.milenium.MileniumRecordingActivity;
import com.dratanex.airoke.capture.milenium.RecordPreStartActivity;
import com.dratanex.airoke.capture.milenium.RecordSelectionActivity;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.ICaraokeApi;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.util.Utils;
import com.garmenia.ndk.AudioSystem;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static com.dratanex.airoke.capture.CaptureTesting.nextStarted;
import static com.dratanex.airoke.capture.CaptureTesting.signInNewUser;
import static com.dratanex.airoke.capture.CaptureTesting.song;
import static com.dratanex.airoke.capture.CaptureTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recording jobs: choice screen, pre-start, singing, the exit dialog, and the review with its upload. */
@RunWith(RobolectricTestRunner.class)
public class RecordingJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only controllers built through open are listed here and destroyed in tearDown; activities
     * built directly with Robolectric.buildActivity are not.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // The server must be running before signInNewUser, which makes a blocking API call to it.
        backend.StandInServer.start();
        // Speed 1 is normal playback; the reset here and in tearDown keeps a test that sets 8 or
        // 0.5 from leaking into the next one.
        System.setProperty("audioplayer.clock.speed", "1");
        signInNewUser("Певец");
    }

    @After
    public void tearDown() {
        // The screens share the one native player: none may run on into the next test.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        System.setProperty("audioplayer.clock.speed", "1");
    }

    /**
     * setup() drives the activity through create, start and resume, and the controller is
     * remembered so tearDown can pause, stop and destroy it.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * The shared player's music position; the waits below compare it in seconds.
     */
    private static float music() {
        return AudioSystem.INSTANCE.getCurrentTimeMusic();
    }

    /**
     * The screens read their song from the "key_song_info" extra, so every intent here carries a
     * SongInfo built by song.
     */
    private static Intent intent(Class<?> screen, String songId, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key_song_info", song(songId, title));
    }

    @Test
    public void choiceScreenShowsHighScores() throws Exception {
        // The progress container going GONE marks the end of loading, and only then is the
        // high-score list filled.
        RecordSelectionActivity a = Robolectric.buildActivity(RecordSelectionActivity.class,
                intent(RecordSelectionActivity.class, "101", "Летний дождь")).setup().get();
        waitFor(() -> a.findViewById(R.id.record_selection_progress_container).getVisibility() == View.GONE);
        ListView scores = a.findViewById(R.id.high_score_list);
        assertEquals("Анна", ((com.dratanex.airoke.profile.b.UserInfo) scores.getAdapter().getItem(0)).getUserName());
    }

    @Test
    public void preStartAsksPermissionsAndStartsRecording() throws Exception {
        Intent intent = intent(RecordPreStartActivity.class, "101", "Летний дождь");
        // Before any permission is granted, building the screen only shows the permissions toast.
        Robolectric.buildActivity(RecordPreStartActivity.class, intent).setup();
        assertEquals("Извините, приложению требуются специальные разрешения", ShadowToast.getTextOfLatestToast());

        // With all four permissions granted, a second build of the same intent stays open and
        // fills its views.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecordPreStartActivity a = Robolectric.buildActivity(RecordPreStartActivity.class, intent).setup().get();
        assertFalse(a.isFinishing());
        assertEquals("Летний дождь", ((TextView) a.findViewById(R.id.prestart_song_name)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hotrec_profile_imageview).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, tapping start shows the no-internet toast and launches nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.prestart_button_start).performClick();
        waitFor(() -> app.getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).peekNextStartedActivity());

        // The saved NetworkInfo is put back so the next tap sees a connection.
        shadowOf(cm).setActiveNetworkInfo(network);
        a.findViewById(R.id.prestart_button_start).performClick();
        Intent recording = nextStarted(a, MileniumRecordingActivity.class);
        // The default passed here is true, so a false result proves the screen set "key_is_video"
        // to false.
        assertFalse(recording.getBooleanExtra("key_is_video", true));
        // After launching the recording screen, the start button stays disabled.
        assertFalse(a.findViewById(R.id.prestart_button_start).isEnabled());
    }

    /**
     * Otto subscriber that collects every AudioProgressEvent posted on AppEventBus, in order of
     * arrival.
     */
    public static class Progress {
        final List<AudioProgressEvent> events = new ArrayList<>();

        @Subscribe
        public void on(AudioProgressEvent event) {
            events.add(event);
        }
    }

    @Test
    public void recordingSingsToTheEndAndOpensReview() throws Exception {
        Progress progress = new Progress();
        // Registering before the screen opens makes the first event in the list the first one
        // posted.
        AppEventBus.INSTANCE.bus.register(progress);
        MileniumRecordingActivity a = open(MileniumRecordingActivity.class,
                intent(MileniumRecordingActivity.class, "101", "Летний дождь"));
        TextView lyrics = a.findViewById(R.id.text_subtitles);
        TextView remaining = a.findViewById(R.id.recording_time_textview);
        // Once the music is past 0.6 s, the lyrics view must already hold the song's opening
        // lines.
        waitFor(() -> music() > 0.6f);
        assertTrue(lyrics.getText().toString().startsWith("Летний дождь стучит\n\nПо крышам домов\n"));
        // Unregistering here stops the list from growing while the test reads it.
        AppEventBus.INSTANCE.bus.unregister(progress);
        AudioProgressEvent first = progress.events.get(0);
        // The event's max is compared with the byte length of song101.mp3, so progress here is
        // counted in bytes of the track file.
        assertEquals(new File("stubs/server/backend/media/song101.mp3").length(), first.max);
        assertTrue(first.current > 0);
        // Waits until some span in the lyrics is coloured red, which is how the current lyric is
        // marked.
        waitFor(() -> {
            Spanned text = (Spanned) lyrics.getText();
            for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class))
                if (s.getForegroundColor() == Color.RED) return true;
            return false;
        });
        // The remaining-time label is accepted at either 6 or 5 seconds, so the wait doesn't hinge
        // on which second the display happens to show when polled.
        waitFor(() -> Utils.formatDuration(6).equals(remaining.getText().toString())
                || Utils.formatDuration(5).equals(remaining.getText().toString()));

        // When the song ends, the screen opens the review screen on its own, and both recorded
        // files must be non-empty.
        Intent review = nextStarted(a, MileniumPlayingActivity.class);
        assertTrue(new File(review.getStringExtra("key_voice_path")).length() > 0);
        assertTrue(new File(review.getStringExtra("key_music_path")).length() > 0);
    }

    /**
     * Idles the looper so the dialog is on screen, then checks how many choices it offers: 3 after
     * the toolbar's home item and 4 after the back key, as used below.
     */
    private static ListView exitChoices(int count) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    /**
     * Sends a play ping for the song with the current session key and reads "plays" from the first
     * element of the reply array.
     */
    private static int plays(String songId) {
        return CaraokeApiProvider.getApi()
                .playPingRequest(CaraokeApiProvider.songPlayEvent(songId, SessionState.getSessionKey()))
                .toBlocking().first().getAsJsonArray().get(0).getAsJsonObject().get("plays").getAsInt();
    }

    @Test
    public void exitDialogLeavesRestartsResumesSavesPartAndPlayIsCounted() throws Exception {
        int playsBefore = plays("104");
        // At speed 8 the music clock runs eight times faster, so reaching 21 s or 30 s takes only
        // a few real seconds.
        System.setProperty("audioplayer.clock.speed", "8");
        MileniumRecordingActivity a = open(MileniumRecordingActivity.class,
                intent(MileniumRecordingActivity.class, "104", "Долгая дорога"));
        waitFor(() -> music() >= 2);
        shadowOf(a).clickMenuItem(android.R.id.home);
        exitChoices(3).performItemClick(null, 2, 2); // "В библиотеку(выход)"
        // Leaving for the library starts MainActivityToolbar with FLAG_ACTIVITY_CLEAR_TOP as its
        // only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, nextStarted(a, MainActivityToolbar.class).getFlags());
        shadowOf(a).clickMenuItem(android.R.id.home);
        exitChoices(3).performItemClick(null, 1, 1); // "Заново"
        // "Заново" restarts the song, so the music time drops back below 1.5 s.
        waitFor(() -> music() < 1.5f);

        waitFor(() -> music() >= 21);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key pauses playback; the position read here is where "Продолжить" must resume
        // from.
        float pausedAt = music();
        exitChoices(4).performItemClick(null, 0, 0); // "Продолжить"
        waitFor(() -> music() > pausedAt + 0.5f);

        waitFor(() -> music() >= 29.5f);
        // Each poll sleeps 20 ms, which is 0.16 s of music at speed 8 but only 0.01 s at 0.5, so
        // the next wait stops just past 30 s instead of overshooting it.
        System.setProperty("audioplayer.clock.speed", "0.5");
        waitFor(() -> music() > 30.05f);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ListView choices = exitChoices(4);
        Thread.sleep(2500); // the ping looks at the music time every 2 s
        assertEquals(playsBefore + 2, plays("104"));

        // "Сохранить часть" keeps the part sung so far and opens the review screen with a
        // non-empty voice file.
        choices.performItemClick(null, 1, 1); // "Сохранить часть"
        Intent review = nextStarted(a, MileniumPlayingActivity.class);
        assertTrue(new File(review.getStringExtra("key_voice_path")).length() > 0);
    }

    @Test
    public void aFailedPlayPingIsNoCrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected into crashes instead of ending the
        // run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        System.setProperty("audioplayer.clock.speed", "8");
        MileniumRecordingActivity a = open(MileniumRecordingActivity.class,
                intent(MileniumRecordingActivity.class, "104", "Долгая дорога"));
        waitFor(() -> music() >= 2);
        // The screen's private api field is replaced with a proxy that answers every method with
        // an IOException error, so the ping after this point fails.
        Field api = MileniumRecordingActivity.class.getDeclaredField("api"); // the network goes down
        api.setAccessible(true);
        api.set(a, Proxy.newProxyInstance(ICaraokeApi.class.getClassLoader(), new Class<?>[]{ICaraokeApi.class},
                (proxy, method, args) -> Observable.error(new IOException("offline"))));
        // Running past 31 s gives the ping, which checks every 2 s, a chance to fire with the
        // failing api.
        waitFor(() -> music() > 31);
        Thread.sleep(2500); // the ping looks at the music time every 2 s
        Thread.setDefaultUncaughtExceptionHandler(before);
        // Comparing with an empty list makes a failure print any crash that was caught.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /** A finished take (the song's music, another song as the voice) in dir, and the review screen's intent for it. */
    private static Intent take(File dir) throws Exception {
        // The directory may not exist yet, so it is created before the copies.
        dir.mkdirs();
        File music = new File(dir, "song101.mp3"), voice = new File(dir, "take.mp3");
        // REPLACE_EXISTING lets a second test reuse the same directory without the copy throwing.
        Files.copy(new File("stubs/server/backend/media/song101.mp3").toPath(), music.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File("stubs/server/backend/media/song103.mp3").toPath(), voice.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return intent(MileniumPlayingActivity.class, "101", "Летний дождь")
                .putExtra("key_music_path", music.getPath()).putExtra("key_voice_path", voice.getPath())
                .putExtra("key_is_headphones", true);
    }

    @Test
    public void reviewLetsTheVideoPlayerGoWithItsSurfaceOrWhenTheVideoFails() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on asserts on calls made in an invalid state, and
        // its shadow is kept in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        File dir = new File(app.getExternalCacheDir(), "caraoke");
        String video = new File(dir, "take.mp4").getPath();
        // Registers an 8000 ms media entry for the video path, so the shadow player can prepare it
        // even though no such file is written.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(8000, 0));
        MileniumPlayingActivity a = open(MileniumPlayingActivity.class,
                take(dir).putExtra("key_video_path", video).putExtra("key_is_video", true));
        TextView time = a.findViewById(R.id.playing_time_textview);
        waitFor(() -> Utils.formatDuration(8).equals(time.getText().toString()));
        SurfaceTexture surface = new SurfaceTexture(0);
        // Giving the screen a surface creates the video player. Destroying the surface must return
        // true and leave that first player in END, meaning it was released.
        a.onSurfaceTextureAvailable(surface, 240, 320);
        assertTrue(a.onSurfaceTextureDestroyed(surface));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // The next player to use this data source throws IOException. It must still end in END
        // while the voice plays on without video.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("unreadable"));
        a.onSurfaceTextureAvailable(new SurfaceTexture(0), 240, 320);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        a.findViewById(R.id.playing_toggle_play_pause).performClick(); // the voice plays without the video
        waitFor(() -> AudioSystem.INSTANCE.getCurrentTimeVoice() > 0.3f);
    }

    @Test
    public void reviewPlaysSeeksAndUploadsTheTake() throws Exception {
        StrictUserInfo user = SessionState.getUserInfo();
        String userId = user.getId();
        File dir = new File(app.getExternalCacheDir(), "caraoke");
        // A saved delay of 250 ms shows up on the delay bar as progress 1250, and the restore
        // button brings a moved bar back to that value.
        UserInfo.saveDelay(app, 250);
        Intent intent = take(dir);
        MileniumPlayingActivity a = open(MileniumPlayingActivity.class, intent);
        TextView time = a.findViewById(R.id.playing_time_textview);
        waitFor(() -> Utils.formatDuration(8).equals(time.getText().toString()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no rate prompt on a fresh install

        SeekBar delay = a.findViewById(R.id.playing_seekbar_delay);
        assertEquals(1250, delay.getProgress());
        delay.setProgress(900);
        a.findViewById(R.id.playing_restore_delay_button).performClick();
        assertEquals(1250, delay.getProgress());

        ToggleButton toggle = a.findViewById(R.id.playing_toggle_play_pause);
        toggle.performClick(); // play: the voice follows 250 ms after the music
        waitFor(() -> AudioSystem.INSTANCE.getCurrentTimeVoice() > 0.3f && music() > 0.5f);
        toggle.performClick(); // pause
        float pausedAt = AudioSystem.INSTANCE.getCurrentTimeVoice();
        Thread.sleep(300);
        // While paused, the voice position may not move more than 0.01 s in 300 ms.
        assertEquals(pausedAt, AudioSystem.INSTANCE.getCurrentTimeVoice(), 0.01f);

        SeekBar play = a.findViewById(R.id.playing_seekbar_play);
        // Calling the listener's start and stop around setProgress copies a user drag, so the seek
        // to 5 s happens on stop.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(play).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(play);
        play.setProgress(5);
        seek.onStopTrackingTouch(play);
        waitFor(() -> AudioSystem.INSTANCE.getCurrentTimeVoice() > 5.2f);

        // The upload's reply: an error line for a user the server doesn't know, then files_received.
        ((SwitchCompat) a.findViewById(R.id.playing_open_close_swithc)).setChecked(true);
        // An unknown user id makes the upload fail with the error toast. The real id is put back
        // before the retry, which then succeeds.
        user.setUserId("no-such-user");
        a.findViewById(R.id.playing_done_button).performClick();
        waitFor(() -> ShadowToast.showedToast("Ошибка отправки записи на сервер"));
        user.setUserId(userId);
        a.findViewById(R.id.playing_done_button).performClick();
        waitFor(() -> ShadowToast.showedToast("Запись загружена и после обработки появится на сервере"));
        // After a successful upload, the signed-in user must appear in song 101's high scores.
        boolean listed = false;
        for (UserInfo3 u : UserInfo3.fromJson(ApiRequests.getApi().getHighScore(ApiRequests.songParams("101")).toBlocking().first()))
            listed |= userId.equals(u.getUserId());
        assertTrue(listed);

        // Leaving without saving deletes the take.
        ActivityController<MileniumPlayingActivity> leave = Robolectric.buildActivity(MileniumPlayingActivity.class, intent).setup();
        waitFor(() -> Utils.formatDuration(8).equals(((TextView) leave.get().findViewById(R.id.playing_time_textview)).getText().toString()));
        leave.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Выйти не сохраняя?", confirm.getTitleView().getText().toString());
        // Confirming "Выйти не сохраняя?" removes the take, and the whole caraoke directory is
        // gone afterwards.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        leave.pause().stop().destroy();
        assertFalse(dir.exists());
    }
}
