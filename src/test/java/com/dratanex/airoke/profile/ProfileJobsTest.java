/*
 * Exercises the profile screen, the follower and subscription lists, and the settings screen
 * against the test server, using helpers from ProfileTesting. Each test creates its own users
 * through the API, signs one in, and opens activities. It then checks view state, the intents that
 * clicks start, toasts, and server fields read back with field. Drawer records UpdateProfileEvent
 * posts on AppEventBus, so the settings tests can check what the bus carried. tearDown calls
 * closeAll after every test.
 */
package com.dratanex.airoke.profile;

import static com.dratanex.airoke.profile.ProfileTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.authorization.LoginActivity;
import com.dratanex.airoke.bus.AppEventBus;
import com.dratanex.airoke.bus.profile.UpdateProfileEvent;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.profile.settings.ProfileSettingsActivity;
import com.dratanex.airoke.profile.subscription.SubscriptionActivity;
import com.dratanex.airoke.video.PlayVideoActivity;
import com.dratanex.airoke.video.comments.CommentsActivity;
import com.google.gson.JsonArray;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The profile jobs (screens P, F and S of notes/profile.md) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** Stands in for the drawer header: what it is told on the app's bus. */
    public static class Drawer {
        /**
         * Events are appended in posting order. Tests read either the last event or the first.
         */
        final List<UpdateProfileEvent> events = new ArrayList<>();

        /**
         * Otto calls this for each UpdateProfileEvent while the instance is registered. The tests
         * unregister it in finally blocks so it does not outlive one test.
         */
        @Subscribe
        public void on(UpdateProfileEvent event) {
            events.add(event);
        }
    }

    @After
    public void tearDown() {
        // Runs after every test so that activities opened by one test do not carry over into the
        // next.
        closeAll();
    }

    private static ListView records(Activity a) {
        return a.findViewById(R.id.profile_listview);
    }

    private static HotRecordAdapter recordAdapter(Activity a) {
        // The profile list has header views, so its adapter is a HeaderViewListAdapter. The
        // HotRecordAdapter is the adapter it wraps.
        return (HotRecordAdapter) ((HeaderViewListAdapter) records(a).getAdapter()).getWrappedAdapter();
    }

    private static Intent started(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns. Successive calls therefore see
        // successive launches, and a missing launch makes intent null, failing the next line.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits for any toast, then resets the shadow so the following toast() call cannot return this
     * same text.
     */
    private static String toast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void opensAnotherUsersProfileAndOwnProfileAndReportsALoadError() {
        String me = newUser("Зритель"), singer = newUser("Певица");
        // The update sets the status, passes "1", and sets an avatar URL. The assertions below
        // then expect the status container and the VIP badge to be visible.
        update(singer, "Пою джаз", "1", base + "/media/avatar2.png");
        record(singer, "Песня один");
        follow(me, singer, true);
        signIn(me);

        ProfileActivity a = openProfile(singer);
        assertEquals("Певица", a.getSupportActionBar().getTitle().toString());
        assertEquals("Пою джаз", text(a, R.id.profile_status_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.status_profile_container).getVisibility());
        // Counts are shown as the number followed by a label. The single follow made above gives
        // 1.
        assertEquals("1 Подписчики", text(a, R.id.profile_followers_text));
        assertEquals("0 Подписки", text(a, R.id.profile_my_subscription_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip_image).getVisibility());
        assertEquals("- Отписаться", text(a, R.id.profile_follow_btn));
        assertEquals(1, recordAdapter(a).getCount());
        View row = recordAdapter(a).getView(0, null, records(a));
        assertEquals("Песня один", ((android.widget.TextView) row.findViewById(R.id.recordname_text)).getText().toString());
        ImageView avatar = a.findViewById(R.id.profile_image);
        // The avatar is loaded asynchronously by Picasso, so this waits until the drawable has
        // been replaced by Picasso's own type.
        waitFor(() -> avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // The settings menu item is absent on someone else's profile and present on the user's
        // own.
        assertNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_profile_settings));

        ProfileActivity own = openProfile(me);
        assertEquals(View.GONE, own.findViewById(R.id.profile_follow_btn).getVisibility());
        // On the user's own non-VIP profile, the badge is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.vip_image).getVisibility());
        assertNotNull(((Toolbar) own.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_profile_settings));
        shadowOf(own).clickMenuItem(R.id.action_profile_settings);
        UserInfo3 extra = (UserInfo3) started(own, ProfileSettingsActivity.class).getSerializableExtra("profile_userinfo_key");
        assertEquals(me, extra.getUserId());

        // An unknown id makes the profile load fail, which is reported with the no-internet toast.
        openProfile("999999999");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_no_internet), toast());

        RecordSectionFragment tab = RecordSectionFragment.newInstance(java.util.Collections.singletonList("1"));
        // RecordSectionFragment with a failing api reports the same toast, but its list stays
        // shown.
        tab.api = com.dratanex.airoke.hotrecords.SocialTestSupport.deadApi();
        com.dratanex.airoke.hotrecords.SocialTestSupport.show(tab);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_no_internet), toast());
        assertTrue(tab.getView().findViewById(R.id.hotrec_section_listView).isShown());
    }

    @Test
    public void followsThenUnfollows() {
        String me = newUser("Фанат"), star = newUser("Звезда");
        signIn(me);
        ProfileActivity a = openProfile(star);
        Button button = a.findViewById(R.id.profile_follow_btn);
        assertEquals("+ Подписаться", button.getText().toString());

        button.performClick();
        // Each click is followed by a wait for both the enabled state and the new label, so the
        // follow request has finished before the server fields are read.
        waitFor(() -> button.isEnabled() && "- Отписаться".equals(button.getText().toString()));
        assertEquals("1 Подписчики", text(a, R.id.profile_followers_text));
        assertEquals(me, field(star, "userMySubscribers"));
        assertEquals(star, field(me, "userSubscribe"));
        JsonArray notes = notifications(star);
        assertEquals(1, notes.size());
        assertEquals("add_me", notes.get(0).getAsJsonObject().get("text").getAsString());

        button.performClick();
        waitFor(() -> button.isEnabled() && "+ Подписаться".equals(button.getText().toString()));
        assertEquals("0 Подписчики", text(a, R.id.profile_followers_text));
        // Unfollowing empties both subscription fields on the server and removes the add_me
        // notification.
        assertEquals("", field(star, "userMySubscribers"));
        assertEquals("", field(me, "userSubscribe"));
        assertEquals(0, notifications(star).size());
    }

    @Test
    public void listsFollowersWithPagingAndSubscriptionsAndOpensAProfile() {
        String star = newUser("Кумир"), me = newUser("Гость");
        // 25 followers, so the first page (20 items) is followed by a second page of 5.
        for (int i = 0; i < 25; i++) {
            follow(newUser("Поклонник" + i), star, true);
        }
        follow(star, me, true);
        signIn(me);
        ProfileActivity a = openProfile(star);
        assertEquals("25 Подписчики", text(a, R.id.profile_followers_text));

        a.findViewById(R.id.profile_followers_text).performClick();
        Intent intent = started(a, SubscriptionActivity.class);
        // key_subscription set to true selects the followers list. The subscriptions list is
        // opened from the other counter below.
        assertTrue(intent.getBooleanExtra("key_subscription", false));
        SubscriptionActivity followers = open(SubscriptionActivity.class, intent);
        assertEquals("Подписчики", followers.getSupportActionBar().getTitle().toString());
        ListView list = followers.findViewById(R.id.profile_subscription_listView);
        waitFor(() -> list.getAdapter().getCount() == 20);
        // first visible item 15 plus 5 visible items reaches the total of 20, meaning the end of
        // the list is in view, which starts the load of the second page.
        shadowOf(list).getOnScrollListener().onScroll(list, 15, 5, 20);
        waitFor(() -> list.getAdapter().getCount() == 25);

        UserInfo3 first = (UserInfo3) list.getAdapter().getItem(0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.subscription_user_image).performClick();
        assertEquals(first.getUserId(), started(followers, ProfileActivity.class).getStringExtra("profile_id_key"));
        // a rotation keeps one list, of the same users
        opened.get(opened.size() - 1).recreate();
        followers = (SubscriptionActivity) opened.get(opened.size() - 1).get();
        // Exactly one fragment after recreation, and its list reloads the first page of 20.
        assertEquals(1, followers.getSupportFragmentManager().getFragments().size());
        ListView turned = followers.findViewById(R.id.profile_subscription_listView);
        waitFor(() -> turned.getAdapter().getCount() == 20);

        a.findViewById(R.id.profile_my_subscription_text).performClick();
        SubscriptionActivity subscriptions = open(SubscriptionActivity.class, started(a, SubscriptionActivity.class));
        assertEquals("Подписки", subscriptions.getSupportActionBar().getTitle().toString());
        ListView subs = subscriptions.findViewById(R.id.profile_subscription_listView);
        waitFor(() -> subs.getAdapter().getCount() == 1);
        assertEquals(me, ((UserInfo3) subs.getAdapter().getItem(0)).getUserId());

        // Home finishes both activities directly instead of starting a parent.
        shadowOf(subscriptions).clickMenuItem(android.R.id.home);
        assertTrue(subscriptions.isFinishing());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordRowPlaysLikesOpensCommentsAndOwnerAndSharesToInstagram() {
        String me = newUser("Слушатель"), singer = newUser("Исполнитель");
        String rec = record(singer, "Хит");
        signIn(me);
        ProfileActivity a = openProfile(singer);
        HotRecordAdapter adapter = recordAdapter(a);
        View row = adapter.getView(0, null, records(a));

        row.findViewById(R.id.hotrec_imageview).performClick();
        assertEquals(rec, ((RecordInfo) started(a, PlayVideoActivity.class).getSerializableExtra("hot_rec_key")).getRecordId());
        row.findViewById(R.id.hotrec_profile_comments).performClick();
        assertEquals(rec, ((RecordInfo) started(a, CommentsActivity.class).getSerializableExtra("record_info_key")).getRecordId());
        row.findViewById(R.id.hotrec_profile_imageview).performClick();
        assertEquals(singer, started(a, ProfileActivity.class).getStringExtra("profile_id_key"));
        row.findViewById(R.id.hotrec_profile_likes).performClick();
        assertEquals("Спасибо", toast());
        // The record is new, so one like brings its count from 0 to "1".
        assertEquals("1", adapter.getItem(0).getRecordInfo().getRecordLikes());

        row.findViewById(R.id.my_hotrec_profile_instagram).performClick();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The progress dialog must have advanced and then closed before the chooser is started.
        assertTrue(progress.getCurrentProgress() > 0);
        assertFalse(progress.isShowing());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals("video/*", share.getType());
        File video = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared stream points at the downloaded video file, which must be 12340 bytes long.
        assertEquals(12340, video.length());

        // release deletes the downloaded file. The second share is then cancelled from its
        // dialog's negative button, and after 1000 ms of idling no activity has been started.
        adapter.release();
        assertFalse(video.exists());
        row.findViewById(R.id.my_hotrec_profile_instagram).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle(1000);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void settingsShowAndSaveNameAndStatus() {
        String me = newUser("Старое имя");
        signIn(me);
        Drawer drawer = new Drawer();
        AppEventBus.INSTANCE.bus.register(drawer);
        try {
            ProfileActivity profile = openProfile(me);
            // With no status set, the status container is GONE.
            assertEquals(View.GONE, profile.findViewById(R.id.status_profile_container).getVisibility());
            ProfileSettingsActivity s = openSettings(me);
            assertEquals("Старое имя", text(s, R.id.profile_settings_name_header));
            assertEquals("Старое имя", text(s, R.id.profile_settings_name_edit));
            assertEquals(me + "@example.com", text(s, R.id.profile_settings_email));
            assertEquals("", text(s, R.id.profile_settings_status));

            ((EditText) s.findViewById(R.id.profile_settings_name_edit)).setText("Новое имя");
            ((EditText) s.findViewById(R.id.profile_settings_status)).setText("Новый статус");
            s.findViewById(R.id.profile_settings_save_btn).performClick();
            // The success toast is checked before the progress dialog, whose text must be the
            // update message and which must already be closed.
            assertEquals("Профиль успешно обновлен", toast());
            MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Обновление...", progress.getContentView().getText().toString());
            assertFalse(progress.isShowing());

            assertEquals("Новое имя", field(me, "userName"));
            assertEquals("Новый статус", field(me, "userStatus"));
            // The profile activity opened earlier picks up the new status and name without being
            // reopened.
            assertEquals("Новый статус", text(profile, R.id.profile_status_text));
            assertEquals(View.VISIBLE, profile.findViewById(R.id.status_profile_container).getVisibility());
            assertEquals("Новое имя", profile.getSupportActionBar().getTitle().toString());
            // The last bus event carries the new name, which is what a drawer header would show.
            assertEquals("Новое имя", drawer.events.get(drawer.events.size() - 1).getName());
        } finally {
            AppEventBus.INSTANCE.bus.unregister(drawer);
        }
    }

    @Test
    public void settingsPickAndSaveANewAvatar() {
        String me = newUser("Фото");
        update(me, "Мой статус", null, null);
        signIn(me);
        Drawer drawer = new Drawer();
        AppEventBus.INSTANCE.bus.register(drawer);
        try {
            ProfileSettingsActivity s = openSettings(me);
            assertEquals("Мой статус", text(s, R.id.profile_settings_status));
            ImageView avatar = s.findViewById(R.id.profile_settings_image);

            avatar.performClick();
            ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
            // A cancelled pick leaves the avatar unchanged, and a second click opens a new
            // chooser.
            shadowOf(s).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
            avatar.performClick();
            pick = shadowOf(s).getNextStartedActivityForResult();
            Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
            // A 600 by 600 bitmap is returned, and the avatar shown is 480 pixels wide.
            assertEquals(480, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

            s.findViewById(R.id.profile_settings_save_btn).performClick();
            assertEquals("Профиль успешно обновлен", toast());
            String url = field(me, "userAvatar");
            // The saved avatar URL is generated by the server under its avatars path. The same URL
            // reaches SessionState and the first bus event.
            assertTrue(url, url.startsWith(base + "/media/avatars-"));
            assertEquals(url, SessionState.getUserInfo().getAvatar());
            assertEquals(url, drawer.events.get(0).getAvatar());
        } finally {
            AppEventBus.INSTANCE.bus.unregister(drawer);
        }
    }

    @Test
    public void settingsChangePasswordChecksTheOldOne() {
        String me = newUser("Пароль");
        signIn(me);
        // SessionState holds a current password the server does not accept, so saving a new
        // password fails with the password error toast.
        SessionState.setCurrentPassword("неверный");
        ProfileSettingsActivity s = openSettings(me);
        ((EditText) s.findViewById(R.id.profile_settings_pass_edit)).setText("abcd");
        ((EditText) s.findViewById(R.id.profile_settings_pass_confirm_edit)).setText("abcd");
        s.findViewById(R.id.profile_settings_save_btn).performClick();
        assertEquals("Ошибка обновления пароля", toast());

        // With "" as the current password the save succeeds, and SessionState then holds the new
        // password.
        SessionState.setCurrentPassword("");
        s.findViewById(R.id.profile_settings_save_btn).performClick();
        assertEquals("Профиль успешно обновлен", toast());
        assertEquals("abcd", SessionState.getCurrentPassword());
        // A further password call with "abcd" in both places returns status 1 from the server.
        assertEquals(1, api().updateUserPass(com.dratanex.airoke.network.ApiRequests.changePassParams(me, "abcd", "abcd"))
                .toBlocking().first().getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void settingsHelpLogoutAndUp() {
        String me = newUser("Выход");
        signIn(me);
        ProfileSettingsActivity s = openSettings(me);

        s.findViewById(R.id.profile_settings_help).performClick();
        // Help starts a chooser that wraps a SENDTO mail intent, and the check reads the address
        // from its data.
        Intent mail = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@support.example", mail.getData().getSchemeSpecificPart());

        // Up goes to the declared parent through the system (which Robolectric does not run).
        assertTrue(shadowOf(s).clickMenuItem(android.R.id.home));
        // The parent activity comes from the manifest declaration. It is checked directly because
        // Robolectric does not perform the Up navigation.
        assertEquals(MainActivityToolbar.class.getName(), NavUtils.getParentActivityIntent(s).getComponent().getClassName());

        s.findViewById(R.id.profile_settings_logout_button).performClick();
        Intent login = started(s, LoginActivity.class);
        // Logout starts the login screen with FLAG_ACTIVITY_CLEAR_TASK and clears the user id held
        // in SessionState.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(SessionState.getUserInfo().getUserId());
    }
}
