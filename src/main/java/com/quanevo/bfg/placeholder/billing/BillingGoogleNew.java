/*
 * Connects a BillingClient when the observed activity is created and ends the connection on
 * destroy. Every other method needs that client, so calls must come after CREATE. Buying fetches
 * the SKU's ProductDetails if they aren't cached, then launches the billing flow.
 * onPurchasesUpdated stores each purchase by SKU for acknowledge and consume and reports the
 * result to GameActivity.nativeCheckPurchase.
 */
package com.quanevo.bfg.placeholder.billing;

import android.app.Activity;

import com.android.billingclient.api.*;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.Util;

import java.util.*;

/**
 * Google Play Billing; product details are kept for the billing flow, purchases for their SKUs.
 */
public class BillingGoogleNew extends Billing implements Observer, PurchasesUpdatedListener, BillingClientStateListener
{
    private final String TAG = BillingGoogleNew.class.getSimpleName();

    private Activity m_Activity;
    private BillingClient m_Client;
    private final Map<String, ProductDetails> m_Details = new HashMap<>();
    private final Map<String, Purchase> m_Purchases = new HashMap<>();
    /**
     * Only the latest purchase call's SKU is kept, and failures in onPurchasesUpdated are reported
     * against it.
     */
    private String m_sBuyingSku;

    public void update(Observable o, Object arg)
    {
        ActivityObservable.Event event = ((ActivityObservable.Call) arg).event;
        if (event == ActivityObservable.Event.CREATE)
        {
            m_Activity = ((ActivityObservable) o).getActivity();
            m_Client = BillingClient.newBuilder(m_Activity).setListener(this).enablePendingPurchases().build();
            m_Client.startConnection(this);
        }
        else if (event == ActivityObservable.Event.DESTROY)
            m_Client.endConnection();
    }

    /**
     * Only logs the setup result, e.g. "billing setup: 0" for OK.
     */
    public void onBillingSetupFinished(BillingResult result)
    {
        Util.debugLog(TAG, "billing setup: " + result.getResponseCode());
    }

    public void onBillingServiceDisconnected()
    {
        Util.debugLog(TAG, "billing service disconnected");
    }

    public void requestDetails(String[] skus)
    {
        requestDetails(skus, false);
    }

    private void requestDetails(String[] skus, boolean bLaunch)
    {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : skus)
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP).build());
        // The callback adds every returned product to the cache, so details fetched for one
        // purchase serve later ones.
        m_Client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (result, list) ->
        {
            for (ProductDetails details : list)
                m_Details.put(details.getProductId(), details);
            // When launching, skus holds just the SKU being bought, as built by purchase.
            if (bLaunch)
                launch(skus[0]);
        });
    }

    /**
     * Fetches the SKU's details first when they are not known.
     */
    public void purchase(String sku, String payload)
    {
        m_sBuyingSku = sku;
        if (m_Details.containsKey(sku))
            launch(sku);
        else
            requestDetails(new String[] { sku }, true);
    }

    private void launch(String sku)
    {
        ProductDetails details = m_Details.get(sku);
        // A SKU still without details is reported as ITEM_UNAVAILABLE (4). A launch returning OK
        // reports nothing here and leaves the result to onPurchasesUpdated.
        int code = details == null ? BillingResponseCode.ITEM_UNAVAILABLE : m_Client.launchBillingFlow(m_Activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(List.of(BillingFlowParams.ProductDetailsParams
                        .newBuilder().setProductDetails(details).build())).build()).getResponseCode();
        if (code != BillingResponseCode.OK)
            GameActivity.getGameActivity().nativeCheckPurchase(code, new String[] { sku });
    }

    /**
     * An unpaid purchase is reported with its code and the SKU being bought.
     */
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases)
    {
        int code = result.getResponseCode();
        // e.g. USER_CANCELED reaches nativeCheckPurchase as code 1 with m_sBuyingSku.
        if (code != BillingResponseCode.OK)
            GameActivity.getGameActivity().nativeCheckPurchase(code, new String[] { m_sBuyingSku });
        else
            for (Purchase purchase : purchases)
            {
                // A purchase with products [gems] stores gems→purchase and reports code 0 with
                // {"gems"}; all products of one purchase go in a single call.
                for (String sku : purchase.getProducts())
                    m_Purchases.put(sku, purchase);
                GameActivity.getGameActivity().nativeCheckPurchase(code, purchase.getProducts().toArray(new String[0]));
            }
    }

    public void acknowledge(String sku)
    {
        // get leaves the purchase in the map, so a later consume of the same SKU still finds it.
        Purchase purchase = m_Purchases.get(sku);
        if (purchase != null)
            m_Client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> {});
    }

    public void consume(String sku)
    {
        // remove makes repeated consumes of one SKU send a single request; the result callback is
        // ignored.
        Purchase purchase = m_Purchases.remove(sku);
        if (purchase != null)
            m_Client.consumeAsync(ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(), (result, token) -> {});
    }
}
