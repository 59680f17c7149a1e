/*
 * Keeps one purchase's type, raw JSON and signature as given, and reads its SKU from that JSON
 * once, at construction.
 */
package com.dratanex.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it (INAPP_PURCHASE_DATA).
 */
public class Purchase {
  String itemType;
  String sku;
  String originalJson;
  String signature;

  public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
    this.itemType = itemType;
    this.originalJson = jsonPurchaseInfo;
    this.signature = signature;
    // Malformed JSON makes the constructor throw; a missing productId leaves the SKU empty.
    this.sku = new JSONObject(jsonPurchaseInfo).optString("productId");
  }

  public String getItemType() {
    return itemType;
  }

  public String getSku() {
    return sku;
  }
}
