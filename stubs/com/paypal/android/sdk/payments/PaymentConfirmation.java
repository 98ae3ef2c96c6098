/*
 * Billing stand-in for the payment SDK's confirmation of a paid payment. Nothing in the app creates
 * one: PaymentActivity always answers unpaid.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmation implements Parcelable {

    private final PayPalPayment payment;

    public PaymentConfirmation(PayPalPayment payment) {
        this.payment = payment;
    }

    public JSONObject toJSONObject() throws JSONException {
        // Returns the payment's own fields, not the SDK's client, response and response_type
        // objects.
        return new JSONObject()
                .put("amount", payment.getAmount().toPlainString())
                .put("currency", payment.getCurrency())
                .put("description", payment.getDescription());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(payment);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation((PayPalPayment) in.readSerializable());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
