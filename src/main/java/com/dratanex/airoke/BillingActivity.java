package com.dratanex.airoke;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StandInBillingService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;

/**
 * Base of the screens that ask the store about subscriptions. Here the store is a local stand-in
 * (there is no Play service to bind to); {@link #onBillingReady()} runs once it is there and the
 * subclass has built its views.
 */
public class BillingActivity extends SessionActivity {

  protected IInAppBillingService billingService;

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    billingService = new StandInBillingService(this);
    onBillingReady();
  }

  protected void onBillingReady() {
  }

  protected Observable<Bundle> createPurchasesObservable() {
    return Observable.fromCallable(() -> billingService.getPurchases(3, getPackageName(), "subs", null));
  }

  /**
   * The SKUs the store says are owned.
   */
  static Set<String> restoreState(Bundle purchases) {
    if (purchases.getInt("RESPONSE_CODE") != 0) {
      throw new IllegalStateException("getPurchases RESPONSE_CODE " + purchases.getInt("RESPONSE_CODE"));
    }
    Set<String> skus = new HashSet<>();
    ArrayList<String> items = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    if (items != null) {
      skus.addAll(items);
    }
    return skus;
  }
}
