/*
 * Parses one product's store JSON in the constructor into string fields and keeps the raw text for
 * toString. Missing keys become empty strings through optString, while text that is not a JSON
 * object throws JSONException. itemType comes from the caller, and the one-argument constructor
 * defaults it to "inapp". getType returns the JSON "type" field, not itemType.
 */
package com.dratanex.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
  String itemType;
  String productId;
  String type;
  String price;
  String title;
  String description;
  String jsonSkuDetails;

  public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
    this.itemType = itemType;
    this.jsonSkuDetails = jsonSkuDetails;
    JSONObject o = new JSONObject(jsonSkuDetails);
    this.productId = o.optString("productId");
    this.type = o.optString("type");
    this.price = o.optString("price");
    this.title = o.optString("title");
    this.description = o.optString("description");
  }

  public SkuDetails(String jsonSkuDetails) throws JSONException {
    this("inapp", jsonSkuDetails);
  }

  /** The details are read from the store's JSON when constructed: nothing is left to load. */
  public void load() {
  }

  public String getProductId() {
    return productId;
  }

  public String getType() {
    return this.type;
  }

  public String getPrice() {
    return this.price;
  }

  public String getTitle() {
    return this.title;
  }

  public String getDescription() {
    return this.description;
  }

  @Override
  public String toString() {
    return "SkuDetails:" + this.jsonSkuDetails;
  }
}
