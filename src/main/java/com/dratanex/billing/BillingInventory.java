/*
 * Holds the billing data as two maps keyed by SKU, one for product details and one for purchases.
 * The package fills it through addSkuDetails and addPurchase, where a later entry for the same SKU
 * replaces the earlier one. Callers read single entries, or package-internal list copies whose
 * changes do not reach the maps.
 */
package com.dratanex.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingInventory {

  Map<String, SkuDetails> skuDetails = new HashMap<>();
  Map<String, Purchase> purchases = new HashMap<>();

  BillingInventory() {
  }

  public SkuDetails getSkuDetails(String sku) {
    return skuDetails.get(sku);
  }

  public Purchase getPurchase(String sku) {
    return purchases.get(sku);
  }

  public boolean hasPurchase(String sku) {
    return purchases.containsKey(sku);
  }

  public boolean hasSkuDetails(String sku) {
    return skuDetails.containsKey(sku);
  }

  public void removePurchase(String sku) {
    if (purchases.containsKey(sku)) {
      purchases.remove(sku);
    }
  }

  List<String> getPurchasedSkus() {
    return new ArrayList<>(this.purchases.keySet());
  }

  List<String> getPurchaseIdsByType(String itemType) {
    List<String> result = new ArrayList<>();
    for (Purchase p : purchases.values()) {
      // Every stored purchase needs a non-null item type, or equals throws here.
      if (p.getItemType().equals(itemType)) {
        result.add(p.getSku());
      }
    }
    return result;
  }

  List<Purchase> getPurchases() {
    return new ArrayList<>(this.purchases.values());
  }

  void addSkuDetails(SkuDetails details) {
    skuDetails.put(details.getProductId(), details);
  }

  void addPurchase(Purchase purchase) {
    purchases.put(purchase.getSku(), purchase);
  }
}
