package com.dratanex.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StandInBillingService;

import java.util.ArrayList;

/**
 * A small in-app billing helper over IInAppBillingService: set up, then query the owned
 * subscriptions and their details into a {@link BillingInventory}.
 */
public class BillingHelper {

  public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
  }

  public interface QueryInventoryListener {
    void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
  }

  private final Context context;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private IInAppBillingService service;
  private boolean debugLogging;

  public BillingHelper(Context context, String base64PublicKey) {
    this.context = context.getApplicationContext();
  }

  public void enableDebugLogging(boolean enable) {
    debugLogging = enable;
  }

  public void startSetup(SetupFinishedListener listener) {
    service = new StandInBillingService(context);
    listener.onSetupFinished(new BillingResult(0, "Setup successful."));
  }

  public void queryInventoryAsync(final QueryInventoryListener listener) {
    final IInAppBillingService current = service;
    new Thread(() -> {
      BillingInventory inventory = new BillingInventory();
      BillingResult result;
      try {
        Bundle owned = current.getPurchases(3, context.getPackageName(), "subs", null);
        ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        for (int i = 0; i < data.size(); i++) {
          inventory.addPurchase(new Purchase("subs", data.get(i), signatures.get(i)));
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = current.getSkuDetails(3, context.getPackageName(), "subs", query);
        for (String json : details.getStringArrayList("DETAILS_LIST")) {
          inventory.addSkuDetails(new SkuDetails("subs", json));
        }
        result = new BillingResult(owned.getInt("RESPONSE_CODE"), "Inventory refresh done.");
      } catch (Exception e) {
        result = new BillingResult(-1, "Inventory refresh failed: " + e);
      }
      if (debugLogging) {
        Log.d("BillingHelper", result.toString());
      }
      final BillingResult finalResult = result;
      handler.post(() -> {
        if (service != null) {
          listener.onQueryInventoryFinished(finalResult, inventory);
        }
      });
    }).start();
  }

  public void dispose() {
    service = null;
  }
}
