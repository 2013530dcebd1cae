/*
 * Keeps the pro-version purchase flag in shared preferences under one key, and exposes product id
 * constants and a static slot for ProductDetails.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;

import com.android.billingclient.api.ProductDetails;
import com.dornetro.billing.BillingConstants;

import java.util.List;

public class BillingUtil {

    public static final String PROVERSION_KEY_STORE = "PROVERSION_KEY_STORE";

    public static final String PRODUCT_ID_VPRO = "bel_iptv_pro_version";


    // These are the ids you setup in google play store
    public static final List<String> skuList = BillingConstants.PRODUCT_IDS;


    /**
     * Null until some code assigns it, so readers must check for null.
     */
    public static ProductDetails proDetail;

    public static void setProVersionStatus(Context context, boolean b){
        SharedPrefUtils.saveData(context, PROVERSION_KEY_STORE, b);
    }

    public static boolean getProVersionStatus(Context context){
        return SharedPrefUtils.getBooleanData(context,PROVERSION_KEY_STORE);
    }

}
