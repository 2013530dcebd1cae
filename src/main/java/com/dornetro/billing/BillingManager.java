/*
 * Wraps the Google Play Billing client in a process-wide singleton that reports results through
 * EventBus rather than return values. Initialize builds the client and its listeners and connects.
 * A successful connection queries product details and posts SkuDetailsAvailable. launchPurchase
 * opens the purchase screen, and completed purchases come back through the update listener to
 * handlePurchase, which acknowledges them and posts PurchaseEvent. Failures are posted as
 * BillingErrorEvent. The order is getBillingManager, then Initialize, then the other calls: before
 * the connection is ready they log and return, and only showAvailableProducts and launchPurchase
 * also post an error for a missing product or offer.
 */
package com.dornetro.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dornetro.listeners.BillingErrorEvent;
import com.dornetro.listeners.PurchaseEvent;
import com.dornetro.listeners.SkuDetailsAvailable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class BillingManager {

    /**
     * Volatile, so a thread that reads it sees a fully set instance; creation and removal go
     * through the synchronized static methods, which share the class lock.
     */
    private static volatile BillingManager billingManager;

    public static final String TAG = "BillingManager";

    /**
     * Result of the last successful product query; null until then and after cleanup.
     */
    private List<ProductDetails> skuDetails;


    /**
     * caution: should be the {@link Activity} context
     */
    private WeakReference<Activity> activityRef;

    private BillingClient billingClient;

    private PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingFlowParams billingFlowParams;

    /**
     * Product ids queried as one-time (INAPP) products; must be non-null before
     * showAvailableProducts runs.
     */
    List<String> skuList;

    /**
     * Last list passed to the update listener; it may be null, for example after a cancelled
     * purchase.
     */
    private List<Purchase> purchaseList;

    private ConsumeResponseListener consumeResponseListener;

    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    final private int MAX_TRY = 3;

    /**
     * Shared by the setup-failure and disconnect paths and reset to 0 on a good connection, so at
     * most MAX_TRY reconnects follow one failure run.
     */
    private int nbTry=0;

    /*==========================Constructor======================*/

    private BillingManager(Activity activity, List<String> skuList) {
        this.activityRef = new WeakReference<>(activity);
        this.skuList = skuList;
    }

    /**
     * Only the first call's activity and skuList are used; later arguments are ignored until
     * destroyInstance clears the instance.
     */
    public static synchronized BillingManager getBillingManager(Activity activity, List<String> skuList) {
        if (billingManager == null) {
            billingManager = new BillingManager(activity,skuList);
        }
        return billingManager;
    }


    /*==========================Methods===============================*/


   public void Initialize() {

        Activity activity = activityRef.get();

        if (activity == null) {
            Timber.tag(TAG).e("Activity reference is null, cannot initialize BillingClient");
            return;
        }

        // Must be set on the builder before build(), since the client delivers every purchase
        // result, including ones started by launchPurchase, to this listener.
        purchasesUpdatedListener = (billingResult, purchases) -> {

            // Stored before the response code is checked, so it reflects the latest update even
            // when that update failed.
            this.purchaseList = purchases;

            int responseCode = billingResult.getResponseCode();

            // Purchase succeeds
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                //proceed with purchase

                for(Purchase purchase : purchases){
                    handlePurchase(purchase);
                }

            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Purchase cancelled by user
                String errorMessage = getBillingErrorMessage(responseCode);

                Timber.tag(TAG).w("Purchase cancelled by user");

                EventBus.getDefault().post(new BillingErrorEvent(errorMessage, responseCode));

            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // User already owns the item
                String errorMessage = getBillingErrorMessage(responseCode);

                Timber.tag(TAG).w("Item already owned: %s", errorMessage);

                EventBus.getDefault().post(new BillingErrorEvent(errorMessage, responseCode));

            } else {
                // Other error codes
                String errorMessage = getBillingErrorMessage(responseCode);

                Timber.tag(TAG).e("Purchase error: %s (code: %d)", errorMessage, responseCode);

                EventBus.getDefault().post(new BillingErrorEvent(errorMessage, responseCode));
            }
        };

        // The application context is used so the client does not hold the activity; pending
        // purchases must be enabled for one-time products or the client cannot be built.
        billingClient = BillingClient.newBuilder(activity.getApplication())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                ).build();

       // Assigned before establishConnection, so it exists before any purchase can reach
       // acknowledgePurchase.
       acknowledgePurchaseResponseListener = billingResult -> {

           if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

               Timber.tag(TAG).d("Purchase acknowledged successfully");

           } else {

               Timber.tag(TAG).e("Failed to acknowledge purchase: %s (code: %d)",
                       billingResult.getDebugMessage(), billingResult.getResponseCode());
           }
       };

       establishConnection();
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    public void establishConnection() {
        if (billingClient == null) {
            Timber.tag(TAG).e("Cannot establish connection: BillingClient is null");
            return;
        }

        // The connection result arrives asynchronously; callers can check isReady() to see whether
        // it finished.
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK) {

                    Timber.tag(TAG).d("BillingClient connection established successfully");

                    nbTry = 0;//reset retry count on success

                    // Products are queried as soon as the connection works, with
                    // singleProductPurchase false.
                    showAvailableProducts(false);

                } else {

                    Timber.tag(TAG).e("Billing setup failed: %s (code: %d)",
                            billingResult.getDebugMessage(), billingResult.getResponseCode());


                    // Retry connection if possible
                    if (nbTry < MAX_TRY){

                        nbTry += 1;

                        Timber.tag(TAG).d("Retrying connection... attempt %d/%d", nbTry, MAX_TRY);

                        establishConnection();

                    } else {
                        Timber.tag(TAG).e("Max retry attempts reached. Billing unavailable.");
                        EventBus.getDefault().post(new BillingErrorEvent(
                                getBillingErrorMessage(billingResult.getResponseCode()), billingResult.getResponseCode()));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Timber.tag(TAG).w("Billing service disconnected. Retry attempt: %d/%d", nbTry + 1, MAX_TRY);

                // Only retry if we haven't exceeded max retries
                if (nbTry < MAX_TRY && billingClient != null && !billingClient.isReady()) {

                    nbTry += 1;
                    establishConnection();

                } else {
                    Timber.tag(TAG).e("Max retry attempts reached after disconnect");
                }
            }
        });
    }

    public void showAvailableProducts(boolean singleProductPurchase) {

        if (billingClient == null || !billingClient.isReady()) {
            Timber.tag(TAG).w("Cannot show products: BillingClient not ready or null");
            EventBus.getDefault().post(new BillingErrorEvent("Billing service not ready", -1));
            return;
        }

        // Each id in skuList becomes one INAPP product entry in a single query.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                    skuList.stream().map(
                                            product -> QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(product)
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build()
                                    ).collect(Collectors.toList())
                            ).build();

        // The callback runs later; on failure only a log line is written and no event is posted,
        // while an OK result with no products still posts an empty list.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult,  queryProductDetailsResult) -> {

            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                skuDetails = queryProductDetailsResult.getProductDetailsList();

                // singleProductPurchase is passed through unchanged so the subscriber can tell
                // which kind of request produced the list.
                EventBus.getDefault().post(new SkuDetailsAvailable(skuDetails, singleProductPurchase));

            } else {
                Timber.tag(TAG).e("Product details query returned empty or error: %s", billingResult.getDebugMessage());
            }
        });
    }


    public void launchPurchase(ProductDetails productDetails) {

        if (billingClient == null || !billingClient.isReady()) {

            Timber.tag(TAG).w("Cannot launch purchase: BillingClient not ready or null");

            return;
        }

        Activity activity = activityRef.get();

        if (activity == null) {

            Timber.tag(TAG).e("Activity reference is null, cannot launch purchase flow");

            return;
        }

        if (productDetails == null) {
            Timber.tag(TAG).e("ProductDetails is null, cannot launch purchase");
            EventBus.getDefault().post(new BillingErrorEvent("Product information unavailable", -1));
            return;
        }

        // Only one-time products carry these offer details; a product without them cannot be
        // bought here.
        if (productDetails.getOneTimePurchaseOfferDetails() == null) {
            Timber.tag(TAG).e("OneTimePurchaseOfferDetails is null, cannot launch purchase");
            EventBus.getDefault().post(new BillingErrorEvent("Product offer unavailable", -1));
            return;
        }

        try {
            Timber.tag(TAG).d("Launching purchase for: %s (%s)",
                    productDetails.getTitle(),
                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());

            BillingFlowParams.ProductDetailsParams productDetailsParam = BillingFlowParams.ProductDetailsParams.newBuilder()
                    // "productDetails" comes from queryProductDetailsAsync()
                    .setProductDetails(productDetails)
                    .build();


            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = List.of(
                    productDetailsParam
            );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            // The returned result is not examined; the outcome of the purchase reaches
            // purchasesUpdatedListener instead.
            billingClient.launchBillingFlow(activity, billingFlowParams);

        } catch (Exception e) {
            Timber.tag(TAG).e(e, "Error launching billing flow");
            EventBus.getDefault().post(new BillingErrorEvent("Failed to launch purchase", -1));
        }
    }

    private void handlePurchase(Purchase purchase) {

        // Pending and unspecified purchases are skipped; a pending one comes back through the
        // update listener or checkPurchases once it completes.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Timber.tag(TAG).d("Purchase not completed yet (state: %d)", purchase.getPurchaseState());
            return;
        }

        //acknowledge the purchase
        acknowledgePurchase(purchase);

        // Posted right after the acknowledge request is sent, not after it finishes, and again for
        // purchases that are already acknowledged.
        EventBus.getDefault().post(new PurchaseEvent(purchase));
    }

    private void acknowledgePurchase(Purchase purchase) {

        if (billingClient == null || !billingClient.isReady()) {

            Timber.tag(TAG).w("Cannot acknowledge purchase: BillingClient not ready or null");
            return;
        }

        // Acknowledging a purchase that is not PURCHASED is skipped; the outcome is only logged by
        // acknowledgePurchaseResponseListener.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if(!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                billingClient.acknowledgePurchase(params, acknowledgePurchaseResponseListener);

            } else {
                Timber.tag(TAG).d("Purchase already acknowledged");
            }
        }
    }


    private void consumePurchase(Purchase purchase) {
        if (billingClient == null || !billingClient.isReady()) {

            Timber.tag(TAG).w("Cannot consume purchase: BillingClient not ready or null");
            return;
        }

        // Consuming, unlike acknowledging, lets a one-time product be bought again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // The listener only reads the response code; nothing else is done with the result.
        consumeResponseListener = (billingResult, purchaseToken) -> billingResult.getResponseCode();

        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    public void checkPurchases() {

        if (billingClient == null || !billingClient.isReady()) {

            Timber.tag(TAG).w("Cannot check purchases: BillingClient not ready or null");
            return;
        }

        Timber.tag(TAG).d("Checking existing purchases...");

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        // Queries the INAPP purchases the account owns; each goes through handlePurchase, so every
        // owned purchased item posts PurchaseEvent again and is acknowledged if it was not
        // already.
        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> {

            if (billingResult.getResponseCode() ==
                    BillingClient.BillingResponseCode.OK){

                Timber.tag(TAG).d("Found %d purchases", purchases.size());

                for (Purchase purchase : purchases){

                    handlePurchase(purchase);
                }

            } else {

                Timber.tag(TAG).e("Purchase query failed: %s (code: %d)",
                        billingResult.getDebugMessage(), billingResult.getResponseCode());

            }

        });

    }

    public List<ProductDetails> getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(List<ProductDetails> skuDetails) {
        this.skuDetails = skuDetails;
    }

    /**
     * Ends the connection and drops all references; the instance is not meant to be initialized
     * again afterwards, which is why destroyInstance also clears the singleton.
     */
    public void cleanup() {

        if (billingClient != null){
            billingClient.endConnection();
            billingClient = null;
        }

        // Clear references to prevent memory leaks
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        purchasesUpdatedListener = null;
        consumeResponseListener = null;
        acknowledgePurchaseResponseListener = null;

        purchaseList = null;
        skuDetails = null;


    }


    /**
     * After this, the next getBillingManager call builds a new instance with fresh arguments.
     */
    public static synchronized void destroyInstance() {
        if (billingManager != null) {
            billingManager.cleanup();
            billingManager = null;
        }
    }

    /**
     * Maps billing response codes to user-facing text; codes not listed here, such as
     * SERVICE_DISCONNECTED or the -1 used locally, get the default message.
     */
    public static String getBillingErrorMessage(int responseCode) {
        switch (responseCode) {

            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "Purchase cancelled.";

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "You already own this item.";

            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "Item not owned.";

            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Billing not available on this device. Please check Google Play Store.";

            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "Product not available for purchase.";

            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "This feature is not supported on your device.";

            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Billing service temporarily unavailable. Please try again later.";

            case BillingClient.BillingResponseCode.NETWORK_ERROR:
                return "Network error. Please check your connection.";

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "Configuration error. Please contact support.";

            case BillingClient.BillingResponseCode.ERROR:
                return "An error occurred. Please try again.";

            case BillingClient.BillingResponseCode.OK:
                return "Success";

            default:
                return "Unknown error occurred. Please try again.";
        }
    }
}
