// Stand-in: Google Play Billing's ProductDetailsResponseListener.
package com.android.billingclient.api;
public interface ProductDetailsResponseListener { void onProductDetailsResponse(BillingResult r, java.util.List<ProductDetails> l); }
