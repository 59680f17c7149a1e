/*
 * Checks rules on the recording side under Robolectric: a lyrics file parsed into timed words and
 * highlighted on a TextView, the Solo button's gate by guest, VIP and free status, the exit
 * dialog's choices posted as playback commands, and dialogs that follow progress events on the
 * bus. setUp starts the server and clears the guest and VIP flags, since tests flip them in
 * SessionState.
 */
package com.dratanex.airoke.capture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratanex.airoke.bus.AppEventBus;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.bus.loading.LoadingProgressEvent;
import com.dratanex.airoke.bus.audio.AudioInitEvent;
import com.dratanex.airoke.bus.audio.AudioProgressEvent;
import com.dratanex.airoke.bus.playback.PlaybackCommand;
import com.dratanex.airoke.capture.milenium.RecordPreStartActivity;
import com.dratanex.airoke.capture.milenium.RecordSelectionActivity;
import com.dratanex.airoke.capture.milenium.dialog.ExitDialog;
import com.dratanex.airoke.capture.milenium.markup.Line;
import com.dratanex.airoke.capture.milenium.markup.Paragraph;
import com.dratanex.airoke.capture.milenium.subtitle.SubtitleHighlighter;
import com.dratanex.airoke.capture.milenium.subtitle.SubtitleLoader;
import com.dratanex.airoke.components.DownloadProgressDialog;
import com.dratanex.airoke.components.MusicProgressDialog;
import com.dratanex.airoke.library.model.SongList;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.upload.MultipartUploader;
import com.dratanex.airoke.vip.VipActivity;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.observers.TestSubscriber;

import static com.dratanex.airoke.capture.CaptureTesting.nextStarted;
import static com.dratanex.airoke.capture.CaptureTesting.song;
import static com.dratanex.airoke.capture.CaptureTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the recording jobs rest on: lyrics positions and highlighting, the Solo gate, the exit choices. */
@RunWith(RobolectricTestRunner.class)
public class CaptureRulesTest {

    @Before
    public void setUp() {
        backend.StandInServer.start();
        SessionState.setGuest(false);
        SessionState.setVip(false);
    }

    /**
     * Returns the first foreground span in exactly this color as {start, end} with the end
     * exclusive, or null when there is none.
     */
    private static int[] span(TextView view, int color) {
        Spanned text = (Spanned) view.getText();
        for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (s.getForegroundColor() == color) return new int[]{text.getSpanStart(s), text.getSpanEnd(s)};
        }
        return null;
    }

    @Test
    public void lyricsPositionsAndHighlighting() throws Exception {
        File dat = File.createTempFile("lyrics", ".dat");
        // Each word is four ^-separated fields: the first two are times in seconds and the last is
        // the word as written, trailing space included. | separates words, a line holding only |
        // becomes an empty line, and a newline ends a line.
        Files.write(dat.toPath(), ("0.1^0.2^1^Hello |0.2^0.3^2^world\n|\n6.2^6.3^3^Sing |6.3^6.4^4^along\n"
                + "6.4^6.5^5^Again").getBytes(StandardCharsets.UTF_8));
        SubtitleHighlighter subtitles = SubtitleLoader.loadSubtitles(dat).toBlocking().single();
        // Every line, the last one included, ends with a newline in the joined text.
        assertEquals("Hello world\n\nSing along\nAgain\n", subtitles.getText());
        Line sing = (Line) ((Paragraph) subtitles.getLines().get(2)).getBricks().get(0);
        Line again = (Line) ((Paragraph) subtitles.getLines().get(3)).getBricks().get(0);
        assertEquals(Arrays.asList(6200L, 6300L, 2, 13, 17), Arrays.asList(sing.getStartTime(), sing.getEndTime(),
                sing.getLineNumber(), sing.getStartChar(), sing.getEndChar()));
        // "Sing along\n" ends at 23, so "Again" runs 24 to 28, which is 0 to 4 within its own
        // line.
        assertEquals(Arrays.asList(3, 24, 28, 0, 4), Arrays.asList(again.getLineNumber(), again.getStartChar(),
                again.getEndChar(), again.getStartCharInLine(), again.getEndCharInLine()));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView text = new TextView(activity);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(text);
        // The text is set first; startSubtitles then colors parts of it as time passes from the
        // given start, given in milliseconds.
        SubtitleHighlighter.setColoredText(text, subtitles.getText());
        // An array holds the countdown count because a lambda can only capture effectively final
        // locals.
        int[] countdowns = new int[1];
        subtitles.startSubtitles(text, scroll, 0, () -> countdowns[0]++);
        // "world" is sung (green up to its end) and the last one lit; the gap before "Sing" brings a countdown at 3.2 s.
        waitFor(() -> countdowns[0] == 1 && Arrays.equals(span(text, Color.GREEN), new int[]{0, 11}));
        // Unlike the Line offsets, span ends are exclusive: "world" fills 6 to 10, so its red span
        // reads 6 to 11.
        assertTrue(Arrays.equals(new int[]{6, 11}, span(text, Color.RED)));
        // Stops the first run before a second one starts on the same view.
        subtitles.cancelScheduled();
        // Started again from 3 s, as on resume: that countdown (3.2 s into the song) comes 0.2 s later.
        subtitles.startSubtitles(text, scroll, 3000, () -> countdowns[0]++);
        waitFor(() -> countdowns[0] == 2);
        subtitles.cancelScheduled();

        // Lyrics loaded again and again (one per song) start no thread each.
        int threads = Thread.activeCount();
        for (int i = 0; i < 5; i++) {
            SubtitleHighlighter next = SubtitleLoader.loadSubtitles(dat).toBlocking().single();
            next.startSubtitles(text, scroll, 0, () -> { });
            next.cancelScheduled();
        }
        // A margin of 3 absorbs threads started elsewhere; five loads that each started a thread
        // would exceed it.
        assertTrue(Thread.activeCount() < threads + 3);
    }

    @Test
    public void soloGateFollowsGuestVipAndFree() throws Exception {
        // The song travels in key_song_info; removing 103 from the free list leaves only the
        // key_free_info extra to make it free.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordSelectionActivity.class)
                .putExtra("key_song_info", song("103", "Морской бриз"));
        SongList.getFreeSongIds().remove("103");
        RecordSelectionActivity free = Robolectric.buildActivity(RecordSelectionActivity.class,
                new Intent(intent).putExtra("key_free_info", true)).setup().get();
        // A free song opens the pre-start screen for a signed-in user without VIP.
        free.findViewById(com.dratanex.airoke.R.id.btn_rec_selection_solo).performClick();
        nextStarted(free, RecordPreStartActivity.class);

        RecordSelectionActivity activity = Robolectric.buildActivity(RecordSelectionActivity.class, intent).setup().get();

        SessionState.setGuest(true);
        activity.findViewById(com.dratanex.airoke.R.id.btn_rec_selection_solo).performClick();
        // A guest gets a registration-required dialog instead of a new screen.
        assertEquals("Требуется регистрация", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        SessionState.setGuest(false);

        activity.findViewById(com.dratanex.airoke.R.id.btn_rec_selection_solo).performClick();
        // Signed in without VIP, the non-free song leads to the VIP screen.
        nextStarted(activity, VipActivity.class);

        SessionState.setVip(true);
        activity.findViewById(com.dratanex.airoke.R.id.btn_rec_selection_solo).performClick();
        nextStarted(activity, RecordPreStartActivity.class);
        SessionState.setVip(false);
    }

    public static class Commands {
        /**
         * Records each posted PlaybackCommand's type in arrival order.
         */
        final List<PlaybackCommand.CommandType> got = new ArrayList<>();

        @Subscribe
        public void on(PlaybackCommand command) {
            got.add(command.getType());
        }
    }

    /**
     * Opens a fresh ExitDialog for each expected item and taps item i on the i-th one, checking
     * the item count and label each time. After each tap it waits until i+1 commands have arrived,
     * so the returned list follows the item order.
     */
    private static List<PlaybackCommand.CommandType> choose(AppCompatActivity host, boolean saveOn, List<String> items)
            throws Exception {
        Commands commands = new Commands();
        // Registered before any tap so that no command is missed, and unregistered once all items
        // are done.
        AppEventBus.INSTANCE.bus.register(commands);
        for (int i = 0; i < items.size(); i++) {
            new ExitDialog(saveOn).show(host.getSupportFragmentManager(), null);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(items.size(), list.getAdapter().getCount());
            assertEquals(items.get(i), list.getAdapter().getItem(i).toString());
            list.performItemClick(null, i, i);
            // Copied into a local because the lambda can only capture effectively final values,
            // which i is not.
            int expected = i + 1;
            waitFor(() -> commands.got.size() == expected);
        }
        AppEventBus.INSTANCE.bus.unregister(commands);
        return commands.got;
    }

    @Test
    public void exitDialogChoicesPostTheirCommands() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With saving allowed there are four choices, and the second posts SAVE_PARTIAL; without
        // it that choice is absent and the other three keep their order.
        assertEquals(Arrays.asList(PlaybackCommand.CommandType.RESUME, PlaybackCommand.CommandType.SAVE_PARTIAL,
                        PlaybackCommand.CommandType.RESTART, PlaybackCommand.CommandType.EXIT),
                choose(host, true, Arrays.asList("Продолжить", "Сохранить часть", "Заново", "В библиотеку(выход)")));
        assertEquals(Arrays.asList(PlaybackCommand.CommandType.RESUME, PlaybackCommand.CommandType.RESTART,
                        PlaybackCommand.CommandType.EXIT),
                choose(host, false, Arrays.asList("Продолжить", "Заново", "В библиотеку(выход)")));

        // Recreated (rotation or process restore), the dialog still leaves "save part" out.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new ExitDialog(false).show(screen.get().getSupportFragmentManager(), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Recreation rebuilds the dialog from saved state, and the false flag must survive it:
        // three items, not four.
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadProgressFollowsTheBusUntilDismissedAndARefusedUploadEndsWithItsError() throws Exception {
        DownloadProgressDialog dialog = new DownloadProgressDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        // 300 of 1200 gives 25 percent, shown as the dialog's progress.
        EventBus2.INSTANCE.post(new LoadingProgressEvent(300, 1200));
        assertEquals(25, dialog.getProgress());
        dialog.dismiss();
        dialog.setMessage("Готово");
        // Once dismissed, the dialog ignores the bus, so this event leaves the message set above
        // in place.
        EventBus2.INSTANCE.post(new LoadingProgressEvent(600, 1200));
        assertEquals("Готово", shadowOf(dialog).getMessage().toString());

        // A relative path, read from the working directory, passed as both file arguments.
        File voice = new File("stubs/server/backend/media/song103.mp3");
        TestSubscriber<String> reply = new TestSubscriber<>();
        // unsafeSubscribe skips the SafeSubscriber wrapper, so the error reaches the
        // TestSubscriber as emitted.
        MultipartUploader.upload(voice, voice, null, 0, new MultipartUploader.RecordInfo("no-such-user", "103", "", "0", "0",
                "", "Морской бриз", "", "{}", "0", null), false, 1f, 1f).unsafeSubscribe(reply);
        // Checked right after subscribing, so the upload must end on this thread: the refusal
        // arrives as UploadException and completion never follows.
        reply.assertError(MultipartUploader.UploadException.class);
        reply.assertNotCompleted();
    }

    @Test
    public void theMusicProgressDialogFollowsAudioEventsOnlyWhileShown() {
        MusicProgressDialog dialog = new MusicProgressDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        TextView message = dialog.findViewById(android.R.id.message);
        // A progress event leaves the preparing message unchanged; only AudioInitEvent switches
        // it.
        AppEventBus.INSTANCE.post(new AudioProgressEvent(25, 100));
        assertEquals("Подготовка музыки...", message.getText().toString());
        dialog.dismiss();
        // Posted while the dialog is dismissed, the init event is ignored; after the dialog is
        // shown again, the same event switches the text.
        AppEventBus.INSTANCE.post(new AudioInitEvent());
        assertEquals("Подготовка музыки...", message.getText().toString());
        dialog.show();
        AppEventBus.INSTANCE.post(new AudioInitEvent());
        assertEquals("Инициализация аудио системы...", message.getText().toString());
        dialog.dismiss();
    }
}
