package com.dratanex.airoke.vip;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.R;
import com.dratanex.airoke.SessionActivity;
import com.dratanex.billing.BillingHelper;
import com.dratanex.billing.BillingResult;
import com.dratanex.billing.BillingInventory;
import com.dratanex.billing.SkuDetails;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen that displays VIP purchasing options.
 */
@Deprecated
public class LegacyVipActivity extends SessionActivity {
    // Debug tag, for logging
    static final String TAG = "caraoke";

    private IInAppBillingService service;

    ServiceConnection serviceConnection;

    BillingHelper helper;

    /* Base64 encoded public key. You must substitute the one for your own application.
       To get this key, go to the Google Play developer console, choose your app from the app drop down,
       then choose "Services & APIs" from the left-nav in order to find the public key for your app.
       (It's under "Licensing & In-app Billing" in the "Services & APIs" page */
    String base64Key = "YOUR_BASE64_PUBLIC_KEY";

    /* The SKU for the VIP year subscription */
    private static final String YEAR_SKU = "com.dratanex.airoke.year";

    /* The SKU for the VIP month subscription */
    private static final String MONTH_SKU = "com.dratanex.airoke.month";

    /* Test purchase SKU */
    private static final String TEST_PURCHASES_SKU = "android.test.purchases";

    private String weekPrice;
    private String yearPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setupBilling();
    }

    private void setupBilling() {
        Log.d(TAG, "Creating IAB helper.");
        helper = new BillingHelper(this, base64Key);
        // enable debug logging (for a production application, you should set this to false).
        helper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        helper.startSetup(new BillingHelper.SetupFinishedListener() {
            public void onSetupFinished(BillingResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    logError("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (helper != null) {
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    helper.queryInventoryAsync(inventoryListener);
                }
            }
        });
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
        public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (helper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                logError("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            SkuDetails yearPremium = inventory.getSkuDetails(YEAR_SKU);
            inventory.getSkuDetails(MONTH_SKU);
            inventory.getSkuDetails(TEST_PURCHASES_SKU);
            yearPremium.load();

            // Check for items we own.
            inventory.hasPurchase(YEAR_SKU);
            inventory.hasPurchase(MONTH_SKU);
            inventory.hasPurchase(TEST_PURCHASES_SKU);
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    // Query SKU details.
    private void querySkus() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("com.dratanex.airoke.week");
        skuList.add("android.test.purchases");
        skuList.add("com.dratanex.airoke.year");
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        restoreState(querySkus)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(LegacySkuDetailsCallback.of(this), LegacyErrorCallback.of(this));
    }

    void handleSkuDetails(Bundle skuDetails) {
        int response = skuDetails.getInt("RESPONSE_CODE");
        JSONObject object = null;
        if (response == 0) {
            ArrayList<String> responseList1 = skuDetails.getStringArrayList("DETAILS_LIST");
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
                String price = null;
                try {
                    price = object.getString("price");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sku.equals(YEAR_SKU)) {
                    yearPrice = price;
                } else if (sku.equals("com.dratanex.airoke.week")) {
                    weekPrice = price;
                }
            }
        }
    }

    void showError(Throwable throwable) {
        DebugLog.log(throwable.toString());
        Toast.makeText(this, throwable.toString(), Toast.LENGTH_LONG).show();
    }

    private Observable<Bundle> restoreState(Bundle querySkus) {
        return Observable.create(LegacySkuDetailsSubscribe.of(this, querySkus));
    }

    final void fetchSkuDetails(Bundle bundle, Subscriber subscriber) {
        try {
            subscriber.onNext(service.getSkuDetails(3, getPackageName(), "subs", bundle));
        } catch (RemoteException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    private void launchPurchase(String sku) throws RemoteException, IntentSender.SendIntentException {
        Bundle buyIntentBundle2 = service.getBuyIntent(3, getPackageName(), sku, "inapp", "YOUR_LEGACY_DEVELOPER_PAYLOAD");
        PendingIntent pendingIntent = buyIntentBundle2.getParcelable("BUY_INTENT");
        startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                res = true;
                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // very important:
        if (helper != null) helper.dispose();
        helper = null;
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
