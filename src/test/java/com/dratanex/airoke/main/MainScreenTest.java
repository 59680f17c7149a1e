/*
 * Robolectric tests of MainActivityToolbar covering the drawer, the account header, search, logout
 * and VIP state. Each test sets up the session through MainTestSupport.signIn or SessionState,
 * starts the activity with start(), and reads results from the fragment shown in super_container
 * or from the next started intent. settle() advances the main looper one second after each action,
 * so posted fragment changes and dialogs are in place before assertions run. The VIP tests use
 * StandInBillingService for store ownership and check with serverAccountType what the server last
 * saved.
 */
package com.dratanex.airoke.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.StandInBillingService;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.authorization.LoginActivity;
import com.dratanex.airoke.authorization.storage.UserInfo;
import com.dratanex.airoke.hotrecords.HotRecordsFragment;
import com.dratanex.airoke.library.view.LibraryFragment;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.news.NewsFragment;
import com.dratanex.airoke.notifications.NotificationsFragment;
import com.dratanex.airoke.profile.ProfileFragment;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.search.SearchActivity;
import com.dratanex.airoke.vip.VipActivity;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.dratanex.airoke.main.MainTestSupport.findText;
import static com.dratanex.airoke.main.MainTestSupport.serverAccountType;
import static com.dratanex.airoke.main.MainTestSupport.signIn;
import static com.dratanex.airoke.main.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivityToolbar> controller;

    /**
     * ownForTest is called with no product ids after every test, while
     * ownedSubscriptionMakesVipAndTellsTheServer passes one. The activity is torn down only if
     * start() built it.
     */
    @After
    public void tearDown() {
        StandInBillingService.ownForTest();
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivityToolbar start() {
        controller = Robolectric.buildActivity(MainActivityToolbar.class).setup();
        settle();
        return controller.get();
    }

    private static void settle() {
        // One second of looper time lets drawer clicks, fragment transactions and dialogs that
        // were posted get handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Fragment shown(MainActivityToolbar activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.super_container);
    }

    /**
     * Climbs from the matching text to the drawer row, the direct child of the RecyclerView. It
     * returns null when the text is not on screen, which is how the VIP item's absence is checked.
     */
    private static View drawerItem(MainActivityToolbar activity, String name) {
        View view = findText(activity.getWindow().getDecorView(), name);
        while (view != null && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static void tap(MainActivityToolbar activity, String name) {
        drawerItem(activity, name).performClick();
        settle();
    }

    private static String startedScreen(MainActivityToolbar activity) {
        // Consumes the next started intent, and throws if none was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerOpensLibraryHotRecordsNewsNotificationsAndVip() {
        signIn(false);
        MainActivityToolbar activity = start();
        assertTrue(shown(activity) instanceof LibraryFragment);
        tap(activity, "Горячие записи");
        assertTrue(shown(activity) instanceof HotRecordsFragment);
        tap(activity, "Новости");
        assertTrue(shown(activity) instanceof NewsFragment);
        tap(activity, "Уведомления");
        assertTrue(shown(activity) instanceof NotificationsFragment);
        tap(activity, "VIP");
        assertEquals(VipActivity.class.getName(), startedScreen(activity));
    }

    @Test
    public void guestIsAskedToRegisterAndRegistrationOpensSignIn() {
        backend.StandInServer.start();
        SessionState.setGuest(true);
        SessionState.setVip(false);
        SessionState.setUserInfo(new StrictUserInfo());
        MainActivityToolbar activity = start();
        // Every one of these actions must show a new registration dialog, start no screen and
        // leave the library in place.
        Runnable[] asks = {
                () -> tap(activity, "Новости"),
                () -> tap(activity, "Уведомления"),
                () -> tap(activity, "VIP"),
                () -> shadowOf(activity).clickMenuItem(R.id.action_search),
                () -> activity.findViewById(R.id.material_drawer_account_header_current).performClick()};
        Dialog dialog = null;
        for (Runnable ask : asks) {
            Dialog before = ShadowDialog.getLatestDialog();
            ask.run();
            settle();
            dialog = ShadowDialog.getLatestDialog();
            // The dialog must be a new one, not the one left over from the previous action.
            assertNotSame(before, dialog);
            assertEquals("Требуется регистрация", ((MaterialDialog) dialog).getTitleView().getText().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(shown(activity) instanceof LibraryFragment);
        }
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), startedScreen(activity));
    }

    @Test
    public void headerShowsMyNameAndAvatarAndOpensMyProfile() {
        StrictUserInfo me = signIn(false);
        MainActivityToolbar activity = start();
        TextView name = (TextView) activity.findViewById(R.id.material_drawer_account_header_name);
        assertEquals("Tester", name.getText().toString());
        View image = activity.findViewById(R.id.material_drawer_account_header_current);
        // The drawer keeps the header's profile in a view tag, which is how the avatar URI is read
        // here.
        IProfile profile = (IProfile) image.getTag(R.id.material_drawer_profile_header);
        assertNotNull(me.getAvatar());
        assertEquals(me.getAvatar(), profile.getIcon().getUri().toString());
        image.performClick();
        settle();
        assertTrue(shown(activity) instanceof ProfileFragment);
    }

    @Test
    public void searchOpensSearchScreen() {
        signIn(false);
        MainActivityToolbar activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), startedScreen(activity));
    }

    @Test
    public void logOutForgetsTheAccountAndReturnsToSignIn() {
        signIn(false);
        UserInfo saved = new UserInfo();
        saved.setEmail("saved@example.com");
        saved.setPassword("secret");
        MainActivityToolbar activity = start();
        // Credentials are saved after start(), so the logout path must be what clears them.
        UserInfo.saveUserInfo(saved, activity);
        tap(activity, "Выйти из профиля");
        assertNull(UserInfo.loadUserInfo(activity));
        assertNull(SessionState.getUserInfo().getId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK removes the main screen from the task, so back does not return
        // to it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void unpaidStoreKeepsVipItemAndCorrectsTheServer() {
        StrictUserInfo me = signIn(true);
        MainActivityToolbar activity = start();
        // The test signs in with true, but the store owns nothing. The app must write account type
        // "0" to the server and keep the VIP item in the drawer.
        waitFor("updateUserInfo.php with account type 0", () -> "0".equals(serverAccountType(me.getId())));
        assertFalse(SessionState.isVip());
        assertFalse(UserInfo.isVip(activity));
        assertNotNull(drawerItem(activity, "VIP"));
    }

    @Test
    public void ownedSubscriptionMakesVipAndTellsTheServer() {
        StrictUserInfo me = signIn(false);
        // Ownership is set before start(), so the store already reports the subscription when the
        // activity first queries it.
        StandInBillingService.ownForTest("com.dratanex.airoke.year");
        MainActivityToolbar activity = start();
        waitFor("VIP from the store", SessionState::isVip);
        // An extra settle lets the drawer rebuild without the VIP item after the state changes.
        settle();
        assertTrue(UserInfo.isVip(activity));
        assertNull(drawerItem(activity, "VIP"));
        waitFor("updateUserInfo.php with account type 1", () -> "1".equals(serverAccountType(me.getId())));
    }
}
