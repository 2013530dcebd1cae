package com.belvotra.xtreamclient.controllers;

import androidx.lifecycle.ViewModel;

import io.objectbox.reactive.DataSubscriptionList;

/**
 * Base of the view models that observe the store: their query subscriptions end with them.
 */
public class CommonController extends ViewModel {

    protected final DataSubscriptionList subscriptionsList = new DataSubscriptionList();

    @Override
    protected void onCleared() {
        subscriptionsList.cancel();
        super.onCleared();
    }
}
