// Stand-in: Google Play Billing's PurchasesUpdatedListener.
package com.android.billingclient.api;
public interface PurchasesUpdatedListener { void onPurchasesUpdated(BillingResult r, java.util.List<Purchase> p); }
