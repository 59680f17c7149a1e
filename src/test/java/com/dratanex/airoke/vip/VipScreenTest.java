/*
 * Tests VipActivity's subscription flow together with the billing purchase activity, the drawer of
 * MainActivityToolbar and the account type stored on the server. Every controller started goes
 * into started so tearDown can pause, stop and destroy it. startVip waits for prices, which it
 * detects when the year button becomes enabled. Purchase results are passed straight into
 * onActivityResult, and dialogs are read through ShadowDialog.
 */
package com.dratanex.airoke.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.StandInPurchaseActivity;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.authorization.storage.UserInfo;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.vip.dialog.ConfirmPurchaseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.dratanex.airoke.main.MainTestSupport.findText;
import static com.dratanex.airoke.main.MainTestSupport.serverAccountType;
import static com.dratanex.airoke.main.MainTestSupport.signIn;
import static com.dratanex.airoke.main.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipScreenTest {
    /**
     * Controllers to destroy after each test, so activities from one test do not keep running into
     * the next.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    private VipActivity startVip() {
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        started.add(controller);
        VipActivity vip = controller.get();
        // The year button becomes enabled once the store prices have arrived.
        waitFor("prices", () -> vip.findViewById(R.id.vip_year_button).isEnabled());
        return vip;
    }

    private static String text(VipActivity vip, int id) {
        return ((Button) vip.findViewById(id)).getText().toString();
    }

    private static String latestMessage() {
        // Reads the message view of the most recent dialog.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private static int upsellsShown(VipActivity vip) {
        // Idles first, so fragment transactions that show a dialog have run before counting.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment f : vip.getSupportFragmentManager().getFragments()) {
            // Counts ConfirmPurchaseDialog fragments whose dialog is on screen; a second back or
            // Up must not raise this count.
            if (f instanceof ConfirmPurchaseDialog && ((ConfirmPurchaseDialog) f).getDialog().isShowing()) shown++;
        }
        return shown;
    }

    @Test
    public void showsWeekAndYearPricesFromTheStore() {
        signIn(false);
        VipActivity vip = startVip();
        assertEquals("99,00 ₽", text(vip, R.id.vip_month_button));
        assertEquals("1 990,00 ₽", text(vip, R.id.vip_year_button));
    }

    @Test
    public void buyingEitherOpensTheStoreWhichReportsCancelled() {
        signIn(false);
        VipActivity vip = startVip();
        // Each button starts the purchase activity, which finishes at once. Feeding its result
        // back must bring the cancelled message. The dialog is then dismissed so the next round
        // reads its own message.
        for (int button : new int[]{R.id.vip_month_button, R.id.vip_year_button}) {
            vip.findViewById(button).performClick();
            Intent purchase = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(StandInPurchaseActivity.class.getName(), purchase.getComponent().getClassName());
            Activity store = Robolectric.buildActivity(StandInPurchaseActivity.class, purchase).setup().get();
            assertTrue(store.isFinishing());
            vip.onActivityResult(1001, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
            assertEquals("Покупка подписки отменена", latestMessage());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Neither cancelled purchase may make the user VIP.
        assertFalse(SessionState.isVip());
    }

    @Test
    public void resultWithoutDataChangesNothing() {
        signIn(false);
        VipActivity vip = startVip();
        Dialog before = ShadowDialog.getLatestDialog();
        // A cancelled result with null data must show no new dialog and leave the screen open.
        vip.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(vip.isFinishing());
    }

    @Test
    public void paidResultMakesVipInTheDrawerAndOnTheServer() {
        StrictUserInfo me = signIn(true);
        ActivityController<MainActivityToolbar> main = Robolectric.buildActivity(MainActivityToolbar.class).setup();
        started.add(main);
        // The main screen runs a store check at start-up. The test waits until the server reports
        // account type 0, so that check cannot overlap the purchase below.
        waitFor("start-up store check done", () -> "0".equals(serverAccountType(me.getId())));
        assertFalse(SessionState.isVip());
        VipActivity vip = startVip();
        // A week-product purchase with RESPONSE_CODE 0 and purchaseState 0. The assertions below
        // show that an empty signature is enough here.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.dratanex.airoke.week\",\"purchaseState\":0}")
                .putExtra("INAPP_DATA_SIGNATURE", "");
        vip.onActivityResult(1001, Activity.RESULT_OK, data);
        // One second of looper time lets the result reach the session, the stored user info and
        // the drawer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SessionState.isVip());
        assertTrue(UserInfo.isVip(main.get()));
        // Once the user is VIP, the drawer no longer lists a VIP entry.
        assertNull(findText(main.get().findViewById(R.id.material_drawer_recycler_view), "VIP"));
        assertTrue(vip.isFinishing());
        // The server update is not finished when the screen closes, so the test waits until
        // account type 1 is stored.
        waitFor("updateUserInfo.php with account type 1", () -> "1".equals(serverAccountType(me.getId())));
    }

    @Test
    public void backOrUpOffersTheUpsellOnceThenLeaves() {
        signIn(false);
        VipActivity back = startVip();
        // The first back shows the upsell and keeps the screen open; the second back finishes it.
        back.onBackPressed();
        assertEquals(1, upsellsShown(back));
        assertFalse(back.isFinishing());
        back.onBackPressed();
        assertTrue(back.isFinishing());

        // Up leaves through NavUtils.navigateUpFromSameTask to the manifest's parent (Robolectric does not
        // carry out Activity.navigateUpTo, so the test checks that no second upsell comes and where Up goes).
        VipActivity up = startVip();
        // Up also shows the upsell once, and a second Up must not add another.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertEquals(1, upsellsShown(up));
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertEquals(1, upsellsShown(up));
        assertEquals(MainActivityToolbar.class.getName(), NavUtils.getParentActivityIntent(up).getComponent().getClassName());
    }
}
