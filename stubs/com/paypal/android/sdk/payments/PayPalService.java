/*
 * Billing stand-in for the payment SDK's service: it is started and stopped, and does nothing.
 */
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ignores the configuration extras that the SDK's service reads.
        return START_NOT_STICKY;
    }
}
