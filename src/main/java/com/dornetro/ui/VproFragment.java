/*
 * Shows a single one-time product and lets the user buy it. A BillingViewModel supplies products,
 * purchase state, loading state and error messages as LiveData, and observers tied to the view
 * lifecycle copy these into the title, description, buy button, progress view and error views. A
 * successful purchase posts a BuyVProEvent on the default EventBus. The view fields must be bound
 * before the observers and click listeners are set up, because their callbacks write to those
 * views.
 */
package com.dornetro.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.ProductDetails;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.dornetro.billing.BillingConstants;
import com.dornetro.billing.BillingManager;
import com.dornetro.billing.BillingViewModel;
import com.dornetro.billing.R;
import com.dornetro.listeners.BuyVProEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class VproFragment extends Fragment {

    private static final String TAG = "VproFragment";
    public static final String ARG_TITLE = "title";
    public static final String ARG_DESCRIPTION = "desc";
    public static final String ARG_PRICE = "price";

    private MaterialTextView title;
    private MaterialTextView desc;
    private MaterialButton btn_buy_vpro;
    private View loadingProgress;
    private MaterialTextView errorText;
    private MaterialButton retryButton;

    private String skuDetail_Title;
    private String skuDetail_Description;
    private int skuDetail_Price;

    private BillingManager billingManager;
    private BillingViewModel billingViewModel;

    /**
     * Stores the title, description and price in the arguments bundle under the ARG_ keys, so they
     * can be restored when the system recreates the fragment.
     */
    public static VproFragment newInstance(String title, String description, int price) {
        VproFragment fragment = new VproFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putInt(ARG_PRICE, price);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vpro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.vpro_title);
        desc = view.findViewById(R.id.vpro_desc);
        btn_buy_vpro = view.findViewById(R.id.btn_buy_vpro);
        loadingProgress = view.findViewById(R.id.loading_progress);
        errorText = view.findViewById(R.id.error_text);
        retryButton = view.findViewById(R.id.retry_button);

        // The ViewModel is scoped to this fragment, and both it and the BillingManager are set up
        // with the same product id list each time the view is created.
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        billingViewModel.initialize(getActivity(), BillingConstants.PRODUCT_IDS);

        billingManager = BillingManager.getBillingManager(getActivity(), BillingConstants.PRODUCT_IDS);
        billingManager.Initialize();

        // This runs after every view field has been assigned above, since the observers may fire
        // at once with an existing LiveData value and would touch the views.
        setupObservers();
        setupClickListeners();
    }

    private void setupObservers() {
        billingViewModel.getProducts().observe(getViewLifecycleOwner(), products -> {
            Timber.tag(TAG).d("Products LiveData updated: %d items",
                    products != null ? products.size() : 0);
            // Only the first product in the list is shown, and a null or empty list leaves the
            // current text unchanged.
            if (products != null && !products.isEmpty()) {
                updateProductUI(products.get(0));
            }
        });

        billingViewModel.getPurchaseState().observe(getViewLifecycleOwner(), state -> {
            Timber.tag(TAG).d("Purchase state updated: %s", state.getType());
            // Any state that is not a success, whatever its type, gives the same generic error
            // message with the retry button.
            if (state.isSuccess()) {
                EventBus.getDefault().post(new BuyVProEvent());
            } else {
                showError("Purchase failed. Please try again.");
            }
        });

        billingViewModel.getLoading().observe(getViewLifecycleOwner(), isLoading -> {
            Timber.tag(TAG).d("Loading state: %s", isLoading);
            showLoading(isLoading);
        });

        billingViewModel.getError().observe(getViewLifecycleOwner(), error -> {
            // A null or empty error string is ignored, so clearing the error in the ViewModel does
            // not hide an error already on screen.
            if (error != null && !error.isEmpty()) {
                Timber.tag(TAG).e("Error: %s", error);
                showError(error);
            }
        });
    }

    private void setupClickListeners() {
        btn_buy_vpro.setOnClickListener(v -> {
            Timber.tag(TAG).d("Buy button clicked");
            // Reads the current LiveData value rather than a cached field, so if products have not
            // loaded yet a click starts a refresh instead of a purchase.
            List<ProductDetails> products = billingViewModel.getProducts().getValue();
            if (products != null && !products.isEmpty()) {
                billingViewModel.purchaseProduct(products.get(0));
            } else {
                billingViewModel.refreshProducts();
            }
        });

        retryButton.setOnClickListener(v -> {
            Timber.tag(TAG).d("Retry button clicked");
            // The error views are hidden before refreshing, so a new error from the refresh shows
            // them again.
            hideError();
            billingViewModel.refreshProducts();
        });
    }

    private void updateProductUI(ProductDetails product) {
        // Products without a one-time offer, such as subscriptions, are skipped because the price
        // text comes from that offer.
        if (product != null && product.getOneTimePurchaseOfferDetails() != null) {
            skuDetail_Title = product.getTitle();
            // Drop any parenthesized part of the title
            skuDetail_Title = skuDetail_Title.replaceAll("\\(.*\\)", "").trim();
            // The regex is greedy, so it removes everything from the first "(" to the last ")";
            // for example, "VPro (My App)" with the formatted price "$4.99" becomes "VPro: $4.99".
            skuDetail_Title = skuDetail_Title + ": " +
                    product.getOneTimePurchaseOfferDetails().getFormattedPrice();

            title.setText(skuDetail_Title);
            desc.setText(product.getDescription());
            Timber.tag(TAG).d("Product UI updated: %s", skuDetail_Title);
        } else {
            Timber.tag(TAG).w("Product details incomplete");
        }
    }

    private void showLoading(boolean isLoading) {
        // While loading, the button is disabled so a second purchase or refresh cannot be started
        // until loading finishes.
        btn_buy_vpro.setEnabled(!isLoading);
        btn_buy_vpro.setText(isLoading ? "Loading..." : "Buy VPro");
        loadingProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void showError(String message) {
        // Ends any loading state first, so the buy button is enabled again and the spinner is
        // hidden when the error shows; the error stays visible until retry is clicked.
        showLoading(false);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        Timber.tag(TAG).e("Showing error to user: %s", message);
    }

    private void hideError() {
        errorText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
