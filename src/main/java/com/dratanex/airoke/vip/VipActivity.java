/*
 * Shows the VIP subscription offers and runs the Play purchase flow for them. When the base class
 * calls onBillingReady, the screen queries subscription details on an io thread through an
 * observable built from SkuDetailsSubscribe, and SkuDetailsCallback or ErrorCallback bring the
 * outcome back to the main thread. handleSkuDetails stores the prices, then labels, enables and
 * wires the two buttons; their listeners reach launchPurchase with request code 1001.
 * onActivityResult consumes that code and, on success, posts to the event bus, updates the
 * profile, reports to Tune and closes the screen. The first back or up press shows a week upsell
 * instead of leaving.
 */
package com.dratanex.airoke.vip;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dratanex.airoke.BillingActivity;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.R;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.vip.dialog.ConfirmPurchaseDialog;
import com.dratanex.airoke.vip.event.VipInfo;
import com.tune.Tune;
import com.tune.TuneEvent;
import com.tune.TuneEventItem;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen that displays VIP purchasing options.
 */
public class VipActivity extends BillingActivity {
    // Debug tag, for logging
    static final String TAG = "caraoke";

    /* The SKU for the VIP year subscription */
    private static final String YEAR_SKU = "com.dratanex.airoke.year";

    /* The SKU for the VIP week subscription */
    private static final String WEEK_SKU = "com.dratanex.airoke.week";

    /**
     * Sent as the developer payload argument of the getBuyIntent call in launchPurchase.
     */
    private static final String BILLING_KEY = "YOUR_DEVELOPER_PAYLOAD";

    /**
     * Filled by handleSkuDetails from the details response and used as button labels; each is null
     * until a matching entry is parsed.
     */
    private String weekPrice;
    private String yearPrice;
    private Button yearButton;
    private Button monthButton;

    /**
     * Shared by onOptionsItemSelected and onBackPressed, so whichever press comes first uses up
     * the one-time upsell and later presses leave the screen.
     */
    private boolean dialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        yearButton = (Button) findViewById(R.id.vip_year_button);
        yearButton.setEnabled(false);

        monthButton = (Button) findViewById(R.id.vip_month_button);
        monthButton.setEnabled(false);
    }

    @Override
    protected void onBillingReady() {
        // The details query starts here rather than in onCreate, and it reaches billingService
        // through fetchSkuDetails.
        loadSkuDetails();
    }

    private void loadSkuDetails() {
        // Builds the query in the billing API's format: the product IDs go under ITEM_ID_LIST,
        // here the week and year SKUs plus Play's reserved test ID.
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(WEEK_SKU);
        skuList.add("android.test.purchased");
        skuList.add(YEAR_SKU);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        // subscribeOn(io) keeps the blocking getSkuDetails call off the UI thread.
        // observeOn(mainThread) delivers the Bundle or the error to the UI thread, where
        // handleSkuDetails changes the buttons and showError shows a toast.
        querySkuObservable(querySkus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SkuDetailsCallback.of(this), ErrorCallback.of(this));
    }

    void handleSkuDetails(Bundle skuDetails) {
        // Bundle.getInt gives 0 for a missing key, and 0 is the billing API's OK code. Any other
        // code skips parsing, but the buttons below are still enabled.
        int response = skuDetails.getInt("RESPONSE_CODE");
        JSONObject object = null;
        if (response == 0) {
            ArrayList<String> responseList1 = skuDetails.getStringArrayList("DETAILS_LIST");
            // Each entry is a JSON string. For example,
            // {"productId":"com.dratanex.airoke.week","price":"1,99 €"} sets weekPrice to "1,99
            // €", which is later shown on monthButton.
            for (String thisResponse : responseList1) {
                object = null;
                try {
                    object = new JSONObject(thisResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String sku = null;
                try {
                    sku = object.getString("productId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each field is read in its own try block, so a missing price leaves price null
                // while the SKU still matches, and the stored price becomes null.
                String price = null;
                try {
                    price = object.getString("price");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the year and week IDs are kept. Other entries, such as the test product,
                // are skipped, and a repeated ID keeps the last price seen.
                if (sku.equals(YEAR_SKU)) {
                    yearPrice = price;
                } else if (sku.equals(WEEK_SKU)) {
                    weekPrice = price;
                }
            }
        }

        // Runs for every response code. With a non-zero code, the labels show whatever prices were
        // stored earlier, which is null on the first call.
        monthButton.setEnabled(true);
        yearButton.setEnabled(true);
        yearButton.setText(yearPrice);
        monthButton.setText(weekPrice);

        // The listeners are attached here, not in onCreate, so a button tap can start a purchase
        // only after details arrive. monthButton gets the week listener.
        monthButton.setOnClickListener(WeekClickListener.of(this));
        yearButton.setOnClickListener(YearClickListener.of(this));
    }

    /**
     * Buy subscription
     * @param v button clicked
     */
    void buyWeek(View v) {
        // A failure to get or start the purchase intent is only printed, so the user sees no
        // message and the screen stays as it was.
        try {
            launchPurchase(WEEK_SKU);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    void buyYear(View v) {
        try {
            launchPurchase(YEAR_SKU);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    void showError(Throwable throwable) {
        DebugLog.log(throwable.toString());
        Toast.makeText(this, throwable.toString(), Toast.LENGTH_LONG).show();
    }

    private Observable<Bundle> querySkuObservable(Bundle querySkus) {
        return Observable.create(SkuDetailsSubscribe.of(this, querySkus));
    }

    final void fetchSkuDetails(Bundle bundle, Subscriber subscriber) {
        // Emits exactly one Bundle and then completes, or passes a RemoteException to onError
        // instead. The arguments are API version 3, this package, item type "subs" and the query
        // Bundle.
        try {
            subscriber.onNext(billingService.getSkuDetails(3, getPackageName(), "subs", bundle));
            subscriber.onCompleted();
        } catch (RemoteException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    private void launchPurchase(String sku) throws RemoteException, IntentSender.SendIntentException {
        // Asks for a subscription purchase intent for sku. The PendingIntent comes back under
        // BUY_INTENT; a null Bundle launches nothing.
        Bundle buyIntentBundle2 = billingService.getBuyIntent(3, getPackageName(), sku, "subs", BILLING_KEY);
        if (buyIntentBundle2 != null) {
            PendingIntent pendingIntent = buyIntentBundle2.getParcelable("BUY_INTENT");
            // Request code 1001 is the one onActivityResult matches. The three zeros are the
            // flagsMask, flagsValues and extraFlags arguments of startIntentSenderForResult.
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The first up press shows the week upsell and stays on the screen; the next one
                // navigates up to the parent.
                if (!dialogShown) {
                    ConfirmPurchaseDialog vipDialog = new WeekUpsellDialog();
                    vipDialog.show(getSupportFragmentManager(), null);
                    dialogShown = true;
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    @Override
    public void onBackPressed() {
        if(!dialogShown) {
            ConfirmPurchaseDialog vipDialog = new WeekUpsellDialog();
            vipDialog.show(getSupportFragmentManager(), null);
            dialogShown = true;
        } else {
            super.onBackPressed();
        }
    }

    /** The upsell dialog; a named public static class, as the support FragmentManager requires. */
    public static class WeekUpsellDialog extends ConfirmPurchaseDialog {
        /**
         * Confirming the upsell starts the week purchase through the hosting activity. The cast
         * relies on the dialog being shown from VipActivity, as both show sites here are.
         */
        @Override
        protected void onConfirm() {
            ((VipActivity) getActivity()).buyWeek(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the 1001 purchase request is handled, and only when an intent came back; a null
        // intent is ignored whatever resultCode is.
        if (requestCode == 1001 && data != null) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                // Read the purchased SKU from INAPP_PURCHASE_DATA
                try {
                    // The purchased SKU is the productId field of the INAPP_PURCHASE_DATA JSON,
                    // for example com.dratanex.airoke.year, and the alert names it.
                    String sku = new JSONObject(purchaseData).getString("productId");
                    showAlert("Вы приобрели подписку: " + sku + ". Отличный выбор!");
                    // Posted before the profile update and analytics. The update request below is
                    // subscribed with no callbacks, so its outcome is never observed.
                    EventBus2.INSTANCE.post(new VipInfo(true));
                    // update profile
                    ApiRequests.getApi().updateUserProfile(ApiRequests.profileParams(
                            SessionState.getUserInfo().getId(), null, null,
                            null, null, null, "1")
                    )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                    // identify the user by the device's Android ID
                    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    Tune tune = Tune.getInstance();
                    tune.setUserId(android_id);
                    tune.measureEvent(new TuneEvent("purchase")
                            .withEventItems(Collections.singletonList(new TuneEventItem(sku))));
                    finish();
                } catch (JSONException e) {
                    // The parse is the first step, so on unreadable data no event is posted, no
                    // profile is updated and the screen stays open.
                    showAlert("Failed to parse purchase data.");
                    e.printStackTrace();
                }

            } else if (responseCode == 1) {
                // Code 1 is the billing API's user-cancelled code; any other failure shows
                // nothing.
                showAlert("Покупка подписки отменена");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void logError(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        showAlert("Error: " + message);
    }

    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
}
