/*
 * Checks three profile behaviours under Robolectric against a test backend: the settings form's
 * local checks on name and password, follow and unfollow through the click listeners with their
 * effect on notifications, feed and the subscriber list, and the follower count reacting to bus
 * events. Each test creates fresh users through the ProfileTesting helpers, so it works only on
 * its own accounts. Screens opened through those helpers are torn down after every test.
 */
package com.dratanex.airoke.profile;

import static com.dratanex.airoke.profile.ProfileTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.dratanex.airoke.R;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.profile.a.SubscriptionChangedEvent;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.profile.settings.ProfileSettingsActivity;
import com.dratanex.airoke.profile.subscription.listener.SubscribeClickListener;
import com.dratanex.airoke.profile.subscription.listener.UnsubscribeClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the profile jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @After
    public void tearDown() {
        // Destroys every screen opened through the helpers so their fragments stop listening on
        // the shared EventBus2; otherwise screens from an earlier test would still react to events
        // posted in a later one.
        closeAll();
    }

    @Test
    public void settingsFormChecksNameAndPasswordBeforeSending() {
        // This name is the baseline for the last assertion: every case below is rejected on the
        // device, so the name stored on the server must stay unchanged.
        String me = newUser("Проверка");
        signIn(me);
        ProfileSettingsActivity s = openSettings(me);
        // Each row holds the name, password, confirmation and expected toast. The rows cover a
        // name that is too short, a name that is too long, a password under four characters, and
        // two passwords that differ. The last two rows use a valid name so that only the password
        // check can fail.
        String[][] cases = {
                {"ab", "", "", "Слишком короткое имя"},
                {"абвгдеёжзийклмнопрстуфхцчшщъыьэ", "", "", "Слишком длинное имя"},
                {"Имя", "abc", "abc", "Пароль должен содержать не меньше 4 символов"},
                {"Имя", "abcd", "abce", "Пароли не совпадают"},
        };
        for (String[] c : cases) {
            ((EditText) s.findViewById(R.id.profile_settings_name_edit)).setText(c[0]);
            ((EditText) s.findViewById(R.id.profile_settings_pass_edit)).setText(c[1]);
            ((EditText) s.findViewById(R.id.profile_settings_pass_confirm_edit)).setText(c[2]);
            // Clearing old toasts first means the wait below can only be satisfied by the toast
            // from this click, not by the one left over from the previous case.
            ShadowToast.reset();
            s.findViewById(R.id.profile_settings_save_btn).performClick();
            // The toast may appear only after work posted to the main looper has run, and waitFor
            // idles that looper while it polls.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Reading the name back from the server shows that none of the rejected submissions
        // reached the profile update.
        assertEquals("Проверка", field(me, "userName"));
    }

    @Test
    public void followPostsNotificationToTargetAndFeedFromMeAndUnfollowDeletesOnlyMine() {
        String me = newUser("Я"), target = newUser("Цель"), other = newUser("Другой");
        // other follows target and sends it an add_me notification first, so target already has
        // one subscriber and one notification that the later unfollow must leave alone.
        follow(other, target, true);
        api().postNotificationsToUser(com.dratanex.airoke.network.ApiRequests.builderParams(
                new com.dratanex.airoke.request2.AddMeRequest().withUserId(target).withFromId(other))).toBlocking().first();
        // Both users are parsed into UserInfo3 once, before any follow, and the same objects are
        // passed to both listeners.
        UserInfo3 meInfo = UserInfo3.parse(user(me)), targetInfo = UserInfo3.parse(user(target));
        // A plain activity gives the listeners and the Button a context; it is not added to
        // opened, so closeAll does not destroy it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Button button = new Button(host);

        new SubscribeClickListener(host, null, button, targetInfo, meInfo).onClick(button);
        // The request is treated as finished when the label switches to the unsubscribe text and
        // the button is enabled again; the server checks below depend on that.
        waitFor(() -> "- Отписаться".equals(button.getText().toString()) && button.isEnabled());
        JsonArray notes = notifications(target);
        // There are two notifications: me's new one and other's earlier one. Index 0 is expected
        // to be me's, so the newest comes first.
        assertEquals(2, notes.size());
        JsonObject mine = notes.get(0).getAsJsonObject();
        assertEquals(me, mine.getAsJsonObject("fromUser").get("userId").getAsString());
        assertEquals("add_me", mine.get("text").getAsString());
        // Following also adds an add_me item to me's own feed, and its pointer is the target user.
        JsonObject item = feed(me).get(0).getAsJsonObject();
        assertEquals("add_me", item.get("text").getAsString());
        assertEquals("user", item.get("pointerType").getAsString());
        assertEquals(target, item.getAsJsonObject("pointer").get("userId").getAsString());
        // userMySubscribers is read as one string; contains is used because at this point it holds
        // both other and me.
        assertTrue(field(target, "userMySubscribers").contains(me));

        new UnsubscribeClickListener(host, null, button, targetInfo, meInfo).onClick(button);
        waitFor(() -> "+ Подписаться".equals(button.getText().toString()) && button.isEnabled());
        notes = notifications(target);
        // After the unfollow only other's notification is left, and the subscriber field equals
        // other exactly, so only me's entry was removed.
        assertEquals(1, notes.size());
        assertEquals(other, notes.get(0).getAsJsonObject().getAsJsonObject("fromUser").get("userId").getAsString());
        assertEquals(other, field(target, "userMySubscribers"));
    }

    @Test
    public void followerCountAfterFollowCountsTheViewerOnceAndOnlyOnTheirProfile() {
        // star starts with two followers (me and fan) and fan with none; me is signed in as the
        // viewer.
        String me = newUser("Я"), star = newUser("Звезда"), fan = newUser("Фан");
        follow(me, star, true);
        follow(fan, star, true);
        signIn(me);
        // Both profiles stay open at the same time, so a single event can be checked against both
        // screens.
        ProfileActivity a = openProfile(star);
        ProfileActivity fanProfile = openProfile(fan);
        assertEquals("2 Подписчики", text(a, R.id.profile_followers_text));

        // The assertions read the text straight after each post without waiting, so the screens
        // must update during the post itself. For star, false lowers the count from 2 to 1 and
        // true brings it back to 2, so the viewer is counted once and not added again on top of
        // the server's count. The fan event raises fan's count from 0 to 1 while star's stays at
        // 2, so each screen reacts only to events for its own profile id.
        EventBus2.INSTANCE.post(new SubscriptionChangedEvent(star, false));
        assertEquals("1 Подписчики", text(a, R.id.profile_followers_text));
        EventBus2.INSTANCE.post(new SubscriptionChangedEvent(star, true));
        assertEquals("2 Подписчики", text(a, R.id.profile_followers_text));
        assertEquals("0 Подписчики", text(fanProfile, R.id.profile_followers_text));
        EventBus2.INSTANCE.post(new SubscriptionChangedEvent(fan, true));
        assertEquals("2 Подписчики", text(a, R.id.profile_followers_text));
        assertEquals("1 Подписчики", text(fanProfile, R.id.profile_followers_text));
    }
}
