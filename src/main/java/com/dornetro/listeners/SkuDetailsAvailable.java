/*
 * A mutable holder that pairs a list of Play Billing ProductDetails with a boolean launchPurchase
 * flag. The constructor stores both values as given, and each field has a plain getter and setter,
 * with no copying or null checks.
 */
package com.dornetro.listeners;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public class SkuDetailsAvailable {
    private List<ProductDetails> skuDetails;
    private boolean launchPurchase;

    public SkuDetailsAvailable(List<ProductDetails> skuDetails, boolean launchPurchase) {
        this.skuDetails = skuDetails;
        this.launchPurchase = launchPurchase;
    }

    public List<ProductDetails> getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(List<ProductDetails> skuDetails) {
        this.skuDetails = skuDetails;
    }

    public boolean isLaunchPurchase() {
        return launchPurchase;
    }

    public void setLaunchPurchase(boolean launchPurchase) {
        this.launchPurchase = launchPurchase;
    }
}
