// Stand-in for the Google Play billing service that the app would bind to (it is not here): a local object that
// answers like a store account that has bought nothing. Purchases: none. Details: the week and year subscriptions
// with their prices. Buy intent: a stand-in purchase screen that always answers "cancelled by the user".
// Only a test's own call to ownForTest makes it report an owned subscription.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StandInBillingService implements IInAppBillingService {
    private static final ArrayList<String> owned = new ArrayList<>();

    private final Context context;

    public StandInBillingService(Context context) {
        this.context = context.getApplicationContext();
    }

    /** For tests only: from now on the store reports these SKUs as bought (none given: bought nothing). */
    public static synchronized void ownForTest(String... skus) {
        owned.clear();
        for (String sku : skus) {
            owned.add(sku);
        }
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (sku.equals("com.dratanex.airoke.week")) {
                details.add(json(sku, type, "99,00 ₽", "VIP на неделю"));
            } else if (sku.equals("com.dratanex.airoke.year")) {
                details.add(json(sku, type, "1 990,00 ₽", "VIP на год"));
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent intent = new Intent(context, StandInPurchaseActivity.class);
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String sku : owned) {
            data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0}");
            signatures.add("");
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    private static String json(String sku, String type, String price, String title) {
        try {
            return new JSONObject().put("productId", sku).put("type", type).put("price", price)
                    .put("title", title).put("description", title).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
