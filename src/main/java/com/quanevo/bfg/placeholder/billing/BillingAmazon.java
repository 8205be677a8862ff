/*
 * Registers with Amazon's PurchasingService when the observed activity is created and remembers
 * which SKU each purchase request was for. It keeps the receipt of each completed purchase so
 * consume or acknowledge can fulfil it later. Every purchase response goes to
 * GameActivity.nativeCheckPurchase with its status translated.
 */
package com.quanevo.bfg.placeholder.billing;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.*;
import com.quanevo.bfg.placeholder.GameActivity;

import java.util.*;

/**
 * Amazon in-app purchasing; its statuses reach the game as Google Play Billing's response codes.
 */
public class BillingAmazon extends Billing implements Observer, PurchasingListener
{
    /**
     * Pending purchases by request id; an entry is removed when its response arrives.
     */
    private final Map<RequestId, String> m_Buying = new HashMap<>();
    private final Map<String, Receipt> m_Receipts = new HashMap<>();

    public void update(Observable o, Object arg)
    {
        if (((ActivityObservable.Call) arg).event == ActivityObservable.Event.CREATE)
            PurchasingService.registerListener(((ActivityObservable) o).getActivity().getApplicationContext(), this);
    }

    public void purchase(String sku, String payload)
    {
        m_Buying.put(PurchasingService.purchase(sku), sku);
    }

    public void onPurchaseResponse(PurchaseResponse response)
    {
        String sku = m_Buying.remove(response.getRequestId());
        if (response.getReceipt() != null)
            m_Receipts.put(sku = response.getReceipt().getSku(), response.getReceipt());
        GameActivity.getGameActivity().nativeCheckPurchase(toResponseCode(response.getRequestStatus()), new String[] { sku });
    }

    public static int toResponseCode(PurchaseResponse.RequestStatus status)
    {
        switch (status)
        {
            case SUCCESSFUL: return 0;
            case FAILED: return 1;
            case INVALID_SKU: return 4;
            case ALREADY_PURCHASED: return 7;
            // FAILED reports 1, as a cancel. Any other status, e.g. NOT_SUPPORTED, reports 6,
            // which FromInAppBillingResponceCodeToAPPurchaseState maps to ERROR.
            default: return 6;
        }
    }

    /**
     * Amazon has one step for both acknowledging and consuming: fulfilling the receipt.
     */
    public void consume(String sku)
    {
        // Removing the receipt makes a second call for the same SKU do nothing.
        Receipt receipt = m_Receipts.remove(sku);
        if (receipt != null)
            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
    }

    public void acknowledge(String sku)
    {
        consume(sku);
    }

    public void requestDetails(String[] skus)
    {
        PurchasingService.getProductData(new LinkedHashSet<>(Arrays.asList(skus)));
    }

    public void onProductDataResponse(ProductDataResponse response)
    {
    }
}
