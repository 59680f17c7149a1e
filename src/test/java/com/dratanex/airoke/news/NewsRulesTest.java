/*
 * Checks the JSON parsing rules for the feed, for notifications, and for the user's own info,
 * using hand-built JSON instead of the server. feed and note assemble one item object each, while
 * rec and user from SocialTestSupport supply record and user objects. The tests cover which items
 * each parser keeps, what kind it assigns, and how feed items are paired with user infos.
 */
package com.dratanex.airoke.news;

import static com.dratanex.airoke.hotrecords.SocialTestSupport.rec;
import static com.dratanex.airoke.hotrecords.SocialTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dratanex.airoke.notification.NewsItem;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Parsing rules of the feed (notification.NewsItem) and of the notifications (news2.NewsItem). */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {
    /**
     * A record object with id 55, reused as the pointer of every record-type item below.
     */
    private static final String REC = rec("55", "13");

    /**
     * Builds one feed item with a fixed time. The pointer is inserted unquoted, so it can be an
     * object or the literal null.
     */
    private static String feed(String id, String userId, String type, String text, String pointer) {
        return "{\"id\":\"" + id + "\",\"userId\":\"" + userId + "\",\"pointerType\":\"" + type + "\",\"text\":\"" + text
                + "\",\"time\":\"1700000100\",\"pointer\":" + pointer + "}";
    }

    /**
     * Every notification gets id 1 and userId 3, and its fromUser is user 12. Only the text and
     * the pointer vary.
     */
    private static String note(String text, String pointer) {
        return "{\"id\":\"1\",\"userId\":\"3\",\"text\":\"" + text + "\",\"fromUser\":" + user("12", "") + ","
                + "\"pointer\":" + pointer + "}";
    }

    @Test
    public void theOwnUserInfoIsReadFromTheOneElementArrayTheServerSends() {
        // The server sends the user's own info as a one-element array. The second argument to
        // user, "12,13", comes back from getUserIds as a two-element list.
        UserInfo3 me = NewsFragment.parseUserInfo(JsonParser.parseString("[" + user("3", "12,13") + "]"));
        assertEquals(Arrays.asList("12", "13"), me.getUserIds());
    }

    @Test
    public void feedItemsTakeTheirKindFromTheTextDropDuetsAndUnknownPointersAndPairWithTheirUsers() {
        // Six items go in and four come out, in their original order. Item 4 (complete_duet) and
        // item 5 (pointerType song) are dropped, and the free text of item 3 becomes a COMMENT.
        List<NewsItem> items = NewsItem.parseList(JsonParser.parseString("["
                + feed("1", "12", "record", "like_record", REC) + ","
                + feed("2", "13", "user", "add_me", user("12", "")) + ","
                + feed("3", "12", "record", "Классно!", REC) + ","
                + feed("4", "12", "record", "complete_duet", REC) + ","
                + feed("5", "12", "song", "make_record", REC) + ","
                + feed("6", "12", "record", "make_record", REC) + "]"));
        assertEquals(4, items.size());
        assertEquals(NewsItem.NewsType.LIKE_RECORD, items.get(0).getType());
        assertEquals(NewsItem.NewsType.ADD_ME, items.get(1).getType());
        // An ADD_ME item's source is the user in its pointer. user("12", ...) yields the name u12.
        assertEquals("u12", ((UserInfo3) items.get(1).getSource()).getName());
        assertEquals(NewsItem.NewsType.COMMENT, items.get(2).getType());
        assertEquals(NewsItem.NewsType.MAKE_RECORD, items.get(3).getType());

        // Users are matched by id rather than by position. The list is given as 13 then 12, yet
        // item 0, whose userId is 12, gets u12.
        NewsItem.attachUserInfos(items, UserInfo3.parseList(JsonParser.parseString("[" + user("13", "") + "," + user("12", "") + "]")));
        assertEquals("u12", items.get(0).getUserInfo().getName());
        assertEquals("u13", items.get(1).getUserInfo().getName());
    }

    @Test
    public void notificationsKeepFollowsLikesAndCommentsOnly() {
        // Six notifications go in and three are kept. add_me_hidden, complete_duet, and a
        // like_record whose pointer is null are all dropped.
        List<com.dratanex.airoke.news2.NewsItem> items = com.dratanex.airoke.news2.NewsItem.listFromJson(JsonParser.parseString("["
                + note("add_me", "null") + "," + note("add_me_hidden", "null") + "," + note("like_record", REC) + ","
                + note("Отличный голос!", REC) + "," + note("complete_duet", "null") + "," + note("like_record", "null") + "]"));
        assertEquals(3, items.size());
        assertEquals(com.dratanex.airoke.news2.NewsItem.NewsType.ADD_ME, items.get(0).getType());
        // The follow notification has a null pointer, so it carries no record.
        assertNull(items.get(0).getRecord());
        assertEquals("55", items.get(1).getRecord().getRecordId());
        assertEquals("Отличный голос!", items.get(2).getText());
        assertEquals("u12", items.get(2).getFromUser().getName());
    }
}
