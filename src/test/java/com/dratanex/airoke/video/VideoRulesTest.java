/*
 * Checks video and comments rules without screens: Comment.parseList with the author nested under
 * userId, and the like-status parser. It also checks that feed and notification calls follow only
 * a fresh like, and the query a LikeRequest builds. Finally it runs the MusicPlayerService
 * lifecycle on Robolectric's ShadowMediaPlayer. The service test puts a Ticks listener on the
 * shared event bus to prove no progress events outlive the service.
 */
package com.dratanex.airoke.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.dratanex.airoke.api.model.Comment;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.bus.AppEventBus;
import com.dratanex.airoke.bus.song.PlaybackProgressEvent;
import com.dratanex.airoke.media.MediaPlayers;
import com.dratanex.airoke.request2.LikeRequest;
import com.google.gson.JsonParser;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** The rules the video and comments screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    @Test
    public void commentsCarryTheirAuthorFromTheNestedUserObject() {
        // The first item gives id, time and userId as strings and the second as numbers. The
        // checks on the second show that numbers are read back as strings, such as 1500000300 and
        // 8.
        List<Comment> comments = Comment.parseList(JsonParser.parseString("[{\"id\":\"15\",\"text\":\"Ура\",\"time\":\"1500000000\","
                + "\"userId\":{\"userId\":\"7\",\"userName\":\"Ivan\",\"userAvatar\":\"http://f/7.jpg\"}},"
                + "{\"id\":16,\"text\":\"+1\",\"time\":1500000300,\"userId\":{\"userId\":8,\"userName\":\"Olga\",\"userAvatar\":\"http://f/8.jpg\"}}]"));
        assertEquals(2, comments.size());
        Comment second = comments.get(1);
        assertEquals("+1", second.getText());
        assertEquals("1500000300", second.getTime());
        assertEquals("8", second.getUserInfo().getId());
        assertEquals("Olga", second.getUserInfo().getName());
        assertEquals("http://f/8.jpg", second.getUserInfo().getImageUrl());
    }

    @Test
    public void onlyAFreshLikePostsTheFeedItemAndTheNotification() {
        // Status 1, as a string or a number, means a fresh like, and status 0 does not.
        assertTrue(PlayVideoFragment.parseLikeStatus(JsonParser.parseString("{\"status\":\"1\"}")));
        assertTrue(PlayVideoFragment.parseLikeStatus(JsonParser.parseString("{\"status\":1}")));
        assertFalse(PlayVideoFragment.parseLikeStatus(JsonParser.parseString("{\"status\":\"0\"}")));
        // These observables fail if anything subscribes. With false, chainNewsAfterLike must yield
        // false without subscribing to either.
        Observable<Boolean> unsent = Observable.error(new AssertionError("sent"));
        assertEquals(false, PlayVideoFragment.chainNewsAfterLike(unsent, unsent, false).toBlocking().single());
        // With true, both calls are made and the chain yields true.
        assertEquals(true, PlayVideoFragment.chainNewsAfterLike(Observable.just(true), Observable.just(true), true).toBlocking().single());
    }

    @Test
    public void theLikeNotificationGoesToTheOwnerFromTheLiker() {
        // userId is the owner given to withOwner, and fromId is the liker given to withUserId. The
        // parameters come out in this order.
        assertEquals("userId=5&fromId=7&text=like_record&pointerType=record&pointer=9",
                ((LikeRequest) new LikeRequest().withUserId("7")).withOwner("5").withPointer("9").buildParams().toString());
    }

    /**
     * Collects every PlaybackProgressEvent posted on the bus while it is registered.
     */
    public static class Ticks {
        final List<PlaybackProgressEvent> events = new ArrayList<>();

        @Subscribe
        public void on(PlaybackProgressEvent event) {
            events.add(event);
        }
    }

    /** Starts the music service on a URL that plays for the given milliseconds, or that cannot be read when 0. */
    private static ServiceController<MusicPlayerService> play(String url, int duration) {
        // ShadowMediaPlayer needs each source set up before use. An IOException makes the source
        // unreadable; otherwise MediaInfo gives the duration in ms with no preparation delay.
        if (duration == 0) ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        else ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 0));
        ServiceController<MusicPlayerService> service = Robolectric.buildService(MusicPlayerService.class, new Intent()
                .putExtra(MusicPlayerService.MUSIC_URL_KEY, url).putExtra(MusicPlayerService.SONG_NAME_KEY, "Песня")
                .putExtra(MusicPlayerService.USER_NAME_KEY, "Ира").putExtra(MusicPlayerService.RECORD_INFO_KEY, new RecordInfo()));
        // Delivers the intent with flags 0 and start id 1. Idling the looper then lets the player
        // prepare and start.
        service.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void theMusicServiceStopsOnARestartABadSourceOrTheEndAndLeavesNoChainBehind() throws Exception {
        MusicPlayerService restarted = Robolectric.buildService(MusicPlayerService.class).create().get();
        // A restart with a null intent must return START_NOT_STICKY and stop the service itself,
        // so the system does not restart it again.
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(restarted).isStoppedBySelf());
        // An unreadable source also makes the service stop itself.
        assertTrue(shadowOf(play("http://127.0.0.1:1/lost.mp3", 0).get()).isStoppedBySelf());

        ServiceController<MusicPlayerService> ended = play("http://127.0.0.1:1/short.mp3", 2000);
        // As on a device, a released player throws on stop().
        shadowOf(ended.get().getPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Three seconds of looper time run past the end of the 2000 ms track. Completion must stop
        // the service even though stop() on the released player now throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(ended.get()).isStoppedBySelf());

        ServiceController<MusicPlayerService> left = play("http://127.0.0.1:1/long.mp3", 60000);
        // The 60 s track is still playing when the service is destroyed below.
        assertTrue(left.get().getPlayer().isPlaying());
        Ticks ticks = new Ticks();
        AppEventBus.INSTANCE.bus.register(ticks);
        // After destroy, 1.5 s of real time and an idle looper must bring no progress event, so
        // the periodic progress stream ends with the service.
        left.destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        AppEventBus.INSTANCE.bus.unregister(ticks);
        assertEquals(0, ticks.events.size());
        // Stopping a new player that never started still emits true and completes.
        MediaPlayers.stopPlayer(new MediaPlayer()).test().assertValue(true).assertCompleted();
    }
}
