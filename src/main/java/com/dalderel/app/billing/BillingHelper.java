/*
 * Polls the billing service and notifies one listener only when the subscription state flips; the
 * constructor runs the first poll, so the listener must be ready by then.
 */
package com.dalderel.app.billing;

import com.android.vending.billing.BillingService;

import unnamed.Logger;

public class BillingHelper {

    public interface BillingListener {
        void onBillingChanged(boolean subscriptionChanged);
    }

    private final BillingListener listener;
    private boolean subscribed;

    public BillingHelper(BillingListener listener) {
        this.listener = listener;
        reloadPurchases();
    }

    public void reloadPurchases() {
        boolean nowSubscribed = BillingService.isSubscribed();
        Logger.debug("purchases, subscribed: " + nowSubscribed);
        // The field starts false, so a first poll of true notifies the listener and a first poll
        // of false does not.
        if (nowSubscribed != subscribed) {
            subscribed = nowSubscribed;
            listener.onBillingChanged(true);
        }
    }
}
