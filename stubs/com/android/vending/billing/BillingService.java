// Stand-in for the store's billing service: unpaid until a test's own call to purchase().
package com.android.vending.billing;

public class BillingService {

    private static boolean subscribed;

    public static boolean isSubscribed() {
        return subscribed;
    }

    public static void purchase() {
        subscribed = true;
    }
}
