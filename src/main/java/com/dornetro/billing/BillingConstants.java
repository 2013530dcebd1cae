/*
 * Holds the in-app product ids the billing code queries and buys.
 */
package com.dornetro.billing;

import java.util.Collections;
import java.util.List;

/**
 * A collection of product id for in app billing api.
 */

public class BillingConstants {

    public static final String TEST_PRODUCT_ID = "android.test.purchased";

    public static final String PRODUCT_ID_VPRO = "bel_iptv_pro_version";

    /**
     * Immutable one-element list, passed to BillingManager as its skuList.
     */
    public static final List<String> PRODUCT_IDS = Collections.singletonList(
            PRODUCT_ID_VPRO
    );

    /**
     * Throwing blocks instantiation even through reflection.
     */
    private BillingConstants(){
        throw new AssertionError("Cannot instantiate BillingConstants");
    }
}
