/*
 * Billing stand-in for the payment SDK's payment screen: it always answers unpaid
 * (RESULT_CANCELED) and closes.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always cancels, unlike the SDK's payment screen.
        setResult(RESULT_CANCELED);
        finish();
    }
}
