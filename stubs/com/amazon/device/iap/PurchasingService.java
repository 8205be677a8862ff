// Stand-in: Amazon IAP's PurchasingService: a store on this device answering on the
// main thread. A purchase FAILs (unpaid) unless the test's switch paid for it.
package com.amazon.device.iap;

import com.amazon.device.iap.model.*;
import com.amazon.device.iap.model.PurchaseResponse.RequestStatus;
import java.util.*;

public final class PurchasingService
{
    /** What the store was asked: "details <sku>", "fulfill <sku>". */
    public static final List<String> s_Asked = new ArrayList<>();
    private static final Set<String> s_Paid = new HashSet<>();
    private static final Map<String, Receipt> s_Owned = new HashMap<>();
    private static PurchasingListener s_Listener;
    /** The test's switch: the next purchase of sku is paid. */
    public static void setPaidForTesting(String sku) { s_Paid.add(sku); }
    public static void registerListener(android.content.Context c, PurchasingListener l) { s_Listener = l; }
    private static void post(Runnable r) { new android.os.Handler(android.os.Looper.getMainLooper()).post(r); }

    public static RequestId getProductData(Set<String> skus)
    {
        for (String sku : skus) s_Asked.add("details " + sku);
        // The response carries no product data, unlike the real store's per-SKU products.
        post(() -> s_Listener.onProductDataResponse(new ProductDataResponse()));
        return new RequestId();
    }

    public static RequestId purchase(String sku)
    {
        RequestId id = new RequestId();
        // The outcome comes from the test's switch instead of a purchase screen, and each paid
        // switch is used up by one purchase.
        Receipt r = s_Owned.containsKey(sku) || !s_Paid.remove(sku) ? null : new Receipt(sku);
        RequestStatus s = r != null ? RequestStatus.SUCCESSFUL : s_Owned.containsKey(sku) ? RequestStatus.ALREADY_PURCHASED : RequestStatus.FAILED;
        if (r != null) s_Owned.put(sku, r);
        post(() -> s_Listener.onPurchaseResponse(new PurchaseResponse(id, s, r)));
        return id;
    }

    /** A fulfilled receipt is used up: its SKU is no longer owned. */
    public static void notifyFulfillment(String receiptId, FulfillmentResult result)
    {
        for (Receipt r : s_Owned.values())
            if (r.getReceiptId().equals(receiptId)) { s_Asked.add("fulfill " + r.getSku()); s_Owned.remove(r.getSku()); return; }
    }
}
