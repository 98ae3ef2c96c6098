/*
 * Billing stand-in for the payment SDK's payment request: an amount, a currency and a description,
 * carried as an Intent extra.
 */
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {

    private final BigDecimal amount;
    private final String currency;
    private final String description;

    /**
     * Takes no payment-intent argument, unlike the SDK's constructor, which does.
     */
    public PayPalPayment(BigDecimal amount, String currency, String description) {
        this.amount = amount;
        this.currency = currency;
        this.description = description;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }
}
