package com.dratanex.airoke.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratanex.airoke.api.model.Comment;
import com.dratanex.airoke.request2.LikeRequest;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.Observable;

/** The rules the video and comments screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    @Test
    public void commentsCarryTheirAuthorFromTheNestedUserObject() {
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
        assertTrue(PlayVideoFragment.parseLikeStatus(JsonParser.parseString("{\"status\":\"1\"}")));
        assertTrue(PlayVideoFragment.parseLikeStatus(JsonParser.parseString("{\"status\":1}")));
        assertFalse(PlayVideoFragment.parseLikeStatus(JsonParser.parseString("{\"status\":\"0\"}")));
        Observable<Boolean> unsent = Observable.error(new AssertionError("sent"));
        assertEquals(false, PlayVideoFragment.chainNewsAfterLike(unsent, unsent, false).toBlocking().single());
        assertEquals(true, PlayVideoFragment.chainNewsAfterLike(Observable.just(true), Observable.just(true), true).toBlocking().single());
    }

    @Test
    public void theLikeNotificationGoesToTheOwnerFromTheLiker() {
        assertEquals("userId=5&fromId=7&text=like_record&pointerType=record&pointer=9",
                ((LikeRequest) new LikeRequest().withUserId("7")).withOwner("5").withPointer("9").buildParams().toString());
    }
}
