/*
 * Declares what every store's billing implementation provides: buying, consuming and acknowledging
 * a SKU, and requesting product details.
 */
package com.quanevo.bfg.placeholder.billing;

/**
 * A store's in-app billing. Purchase results reach the game through
 * GameActivity.nativeCheckPurchase with Google Play Billing's response codes.
 */
public abstract class Billing
{
    public abstract void purchase(String sku, String payload);

    public abstract void consume(String sku);

    public abstract void acknowledge(String sku);

    public abstract void requestDetails(String[] skus);
}
