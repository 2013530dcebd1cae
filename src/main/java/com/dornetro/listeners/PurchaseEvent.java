package com.dornetro.listeners;

import com.android.billingclient.api.Purchase;

/**
 * Posted by BillingManager for each purchase in the PURCHASED state.
 */
public class PurchaseEvent {
    private final Purchase purchase;

    public PurchaseEvent(Purchase purchase) {
        this.purchase = purchase;
    }

    public Purchase getPurchase() {
        return purchase;
    }
}
