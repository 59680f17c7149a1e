// Stand-in for Google Play's purchase screen: it sells nothing and answers at once as a user who cancelled
// (RESULT_CANCELED with RESPONSE_CODE 1, BILLING_RESPONSE_RESULT_USER_CANCELED).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInPurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        finish();
    }
}
