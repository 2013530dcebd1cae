/*
 * Exposes billing state to the UI as LiveData streams: the product list, the latest purchase
 * outcome, the connection state, error text and a loading flag. UI actions (initialize,
 * purchaseProduct, refreshProducts, checkPurchases) are forwarded to a BillingManager. Results
 * come back as EventBus events, which are handled on the main thread and turned into new LiveData
 * values. The object is registered with EventBus from construction until onCleared. initialize
 * must run first; before that, the other actions post an error or only log and return.
 */
package com.dornetro.billing;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dornetro.listeners.BillingErrorEvent;
import com.dornetro.listeners.PurchaseEvent;
import com.dornetro.listeners.SkuDetailsAvailable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * ViewModel para manejar el estado de facturación y compras
 */
public class BillingViewModel extends ViewModel {
    private static final String TAG = "BillingViewModel";

    // LiveData para productos disponibles
    private final MutableLiveData<List<ProductDetails>> productsLiveData = new MutableLiveData<>();

    // LiveData para estado de compra
    private final MutableLiveData<PurchaseState> purchaseStateLiveData = new MutableLiveData<>();

    // LiveData para estado de conexión
    private final MutableLiveData<BillingConnectionState> connectionStateLiveData = new MutableLiveData<>();

    // LiveData para errores
    private final MutableLiveData<String> errorLiveData = new MutableLiveData<>();

    // LiveData para loading
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(false);

    /**
     * Assigned only in initialize; stays null until then, which is why every action method and
     * isBillingReady check it first.
     */
    private BillingManager billingManager;

    /**
     * Estados posibles de la conexión de billing
     */
    public enum BillingConnectionState {
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        FAILED
    }

    /**
     * Estados posibles de una compra
     */
    public enum PurchaseStateType {
        SUCCESS,
        FAILED,
        CANCELLED,
        PENDING
    }

    /**
     * Clase para encapsular el estado de una compra
     */
    public static class PurchaseState {
        /**
         * Every failed state this class creates passes a null purchase, so observers must check
         * isSuccess before reading it.
         */
        private final Purchase purchase;
        private final PurchaseStateType type;

        public PurchaseState(Purchase purchase, PurchaseStateType type) {
            this.purchase = purchase;
            this.type = type;
        }

        public Purchase getPurchase() {
            return purchase;
        }

        public PurchaseStateType getType() {
            return type;
        }

        /**
         * Only SUCCESS counts; this class itself only ever creates SUCCESS or FAILED states.
         */
        public boolean isSuccess() {
            return type == PurchaseStateType.SUCCESS;
        }
    }

    /**
     * Registering here means every event of the three subscribed types reaches this instance until
     * onCleared unregisters it.
     */
    public BillingViewModel() {
        super();
        Timber.tag(TAG).d("BillingViewModel created");
        // Registrar EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Inicializar el BillingManager con SKUs
     */
    public void initialize(Activity activity, List<String> skus) {
        // skus must be non-null because size() is called on it.
        Timber.tag(TAG).d("Initializing billing with %d SKUs", skus.size());
        // The loading flag and CONNECTING state stay set until a SkuDetailsAvailable event
        // arrives, or until an error event clears the loading flag.
        loadingLiveData.postValue(true);
        connectionStateLiveData.postValue(BillingConnectionState.CONNECTING);

        // Initialize only starts the connection; the results arrive later through the subscriber
        // methods below.
        billingManager = BillingManager.getBillingManager(activity, skus);
        billingManager.Initialize();
    }

    /**
     * Suscribirse a eventos cuando los SKU details están disponibles
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuDetailsAvailable(SkuDetailsAvailable skuDetailsAvailable) {
        // A null list is logged as 0 products but is still posted unchanged on the next line, so
        // observers can receive null.
        Timber.tag(TAG).d("SKU details available: %d products",
                skuDetailsAvailable.getSkuDetails() != null ? skuDetailsAvailable.getSkuDetails().size() : 0);
        // postValue dispatches later even on the main thread, so if several values are posted
        // before dispatch, only the last one is delivered.
        productsLiveData.postValue(skuDetailsAvailable.getSkuDetails());
        loadingLiveData.postValue(false);
        // CONNECTED is set when product details arrive, not when the connection callback itself
        // fires.
        connectionStateLiveData.postValue(BillingConnectionState.CONNECTED);
    }

    /**
     * Suscribirse a eventos de compra
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseEvent(PurchaseEvent purchaseEvent) {
        Timber.tag(TAG).d("Purchase event received");
        Purchase purchase = purchaseEvent.getPurchase();

        // Any purchase that is not PURCHASED becomes FAILED; for example, a PENDING purchase
        // yields FAILED with a null purchase and no error text. Only a null purchase also adds an
        // error message.
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            purchaseStateLiveData.postValue(new PurchaseState(purchase, PurchaseStateType.SUCCESS));
        } else {
            purchaseStateLiveData.postValue(new PurchaseState(null, PurchaseStateType.FAILED));
            if (purchase == null) {
                errorLiveData.postValue("Purchase cancelled or unavailable");
            }
        }

        loadingLiveData.postValue(false);
    }

    /**
     * Suscribirse a eventos de error de billing
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingErrorEvent(BillingErrorEvent billingErrorEvent) {
        Timber.tag(TAG).e("Billing error received: %s (code: %d)",
                billingErrorEvent.getErrorMessage(), billingErrorEvent.getErrorCode());
        // An error event marks the purchase as FAILED but leaves the connection state unchanged.
        purchaseStateLiveData.postValue(new PurchaseState(null, PurchaseStateType.FAILED));
        errorLiveData.postValue(billingErrorEvent.getErrorMessage());
        loadingLiveData.postValue(false);
    }

    /**
     * Iniciar proceso de compra para un producto
     */
    public void purchaseProduct(ProductDetails productDetails) {
        // Without a manager there is nothing to call, so the UI receives an error and the loading
        // flag is cleared.
        if (billingManager == null) {
            Timber.tag(TAG).e("Cannot purchase: BillingManager not initialized");
            errorLiveData.postValue("Billing not initialized");
            loadingLiveData.postValue(false);
            return;
        }

        // A reconnect is started, but the purchase is not queued; the caller has to invoke
        // purchaseProduct again once billing is ready.
        if (!billingManager.isReady()) {
            Timber.tag(TAG).w("BillingClient not ready, retrying connection...");
            billingManager.establishConnection();
            errorLiveData.postValue("Connection not ready, retrying...");
            loadingLiveData.postValue(false);
            return;
        }

        Timber.tag(TAG).d("Launching purchase for: %s", productDetails.getTitle());
        // The loading flag stays true until a PurchaseEvent or BillingErrorEvent clears it.
        loadingLiveData.postValue(true);
        billingManager.launchPurchase(productDetails);
    }

    /**
     * Refrescar productos disponibles
     */
    public void refreshProducts() {
        if (billingManager == null) {
            Timber.tag(TAG).e("Cannot refresh: BillingManager not initialized");
            errorLiveData.postValue("Billing not initialized");
            loadingLiveData.postValue(false);
            return;
        }

        Timber.tag(TAG).d("Refreshing products...");
        // The loading flag is cleared only by a later SkuDetailsAvailable or error event.
        loadingLiveData.postValue(true);
        billingManager.showAvailableProducts(false);
    }

    /**
     * Verificar compras
     */
    public void checkPurchases() {
        // Unlike the other actions, a missing manager here is only logged; observers receive no
        // error.
        if (billingManager == null) {
            Timber.tag(TAG).e("Cannot check purchases: BillingManager not initialized");
            return;
        }

        Timber.tag(TAG).d("Checking purchases...");
        billingManager.checkPurchases();
    }

    /**
     * Verificar si el billing está listo
     */
    public boolean isBillingReady() {
        // This is false before initialize, and also when the manager reports that it is not ready.
        return billingManager != null && billingManager.isReady();
    }

    // Getters para LiveData

    /**
     * LiveData con la lista de productos disponibles
     */
    public LiveData<List<ProductDetails>> getProducts() {
        // The mutable field is returned under its read-only LiveData type, so observers cannot
        // post values.
        return productsLiveData;
    }

    /**
     * LiveData con el estado de compra
     */
    public LiveData<PurchaseState> getPurchaseState() {
        return purchaseStateLiveData;
    }

    /**
     * LiveData con el estado de conexión
     */
    public LiveData<BillingConnectionState> getConnectionState() {
        return connectionStateLiveData;
    }

    /**
     * LiveData con errores
     */
    public LiveData<String> getError() {
        return errorLiveData;
    }

    /**
     * LiveData con estado de carga
     */
    public LiveData<Boolean> getLoading() {
        return loadingLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.tag(TAG).d("BillingViewModel cleared");
        // Desregistrar EventBus
        EventBus.getDefault().unregister(this);
    }
}
