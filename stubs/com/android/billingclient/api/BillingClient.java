// Stand-in for Google Play Billing's BillingClient: a store on this device answering on the main
// thread. A purchase ends unpaid (USER_CANCELED) unless the test's switch paid for it.
package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;
import java.util.*;

public class BillingClient
{
    public static final class BillingResponseCode { public static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8; }
    public static final class ProductType { public static final String INAPP = "inapp"; }
    /** What the store was asked: "details <id>", "acknowledge <id>", "consume <id>". */
    public static final List<String> s_Asked = new ArrayList<>();
    private static final Set<String> s_Paid = new HashSet<>();
    /** The test's switch: the next purchase of id is paid. */
    public static void setPaidForTesting(String id) { s_Paid.add(id); }

    private final android.os.Handler m_Main = new android.os.Handler(android.os.Looper.getMainLooper());
    private final Map<String, Purchase> m_Owned = new HashMap<>();
    private PurchasesUpdatedListener m_Listener;

    /**
     * Builder and client are one object here, unlike the real BillingClient.Builder.
     */
    public static BillingClient newBuilder(android.content.Context c) { return new BillingClient(); }
    public BillingClient setListener(PurchasesUpdatedListener l) { m_Listener = l; return this; }
    public BillingClient enablePendingPurchases() { return this; }
    public BillingClient build() { return this; }
    /**
     * Setup always reports OK, and onBillingServiceDisconnected is never called.
     */
    public void startConnection(BillingClientStateListener l) { m_Main.post(() -> l.onBillingSetupFinished(new BillingResult(OK))); }
    public void endConnection() { m_Main.removeCallbacksAndMessages(null); }

    public void queryProductDetailsAsync(QueryProductDetailsParams q, ProductDetailsResponseListener l)
    {
        List<ProductDetails> list = new ArrayList<>();
        // Every requested id gets details; the real store leaves out unknown products.
        for (QueryProductDetailsParams.Product p : q.m_List) { s_Asked.add("details " + p.m_sId); list.add(new ProductDetails(p.m_sId)); }
        m_Main.post(() -> l.onProductDetailsResponse(new BillingResult(OK), list));
    }

    public BillingResult launchBillingFlow(android.app.Activity a, BillingFlowParams f)
    {
        Purchase p = new Purchase(f.m_List.get(0).m_Details.m_sId);
        // The result comes from the test's switch, with no purchase screen shown.
        int code = m_Owned.containsKey(p.m_sId) ? ITEM_ALREADY_OWNED : s_Paid.remove(p.m_sId) ? OK : USER_CANCELED;
        if (code == OK) m_Owned.put(p.m_sId, p);
        m_Main.post(() -> m_Listener.onPurchasesUpdated(new BillingResult(code), code == OK ? List.of(p) : null));
        return new BillingResult(OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l)
    {
        BillingResult r = settle(p.m_sToken, false);
        m_Main.post(() -> l.onAcknowledgePurchaseResponse(r));
    }

    public void consumeAsync(ConsumeParams p, ConsumeResponseListener l)
    {
        BillingResult r = settle(p.m_sToken, true);
        m_Main.post(() -> l.onConsumeResponse(r, p.m_sToken));
    }

    /** Records the call on the owned purchase of this token; a consumed one is no longer owned. */
    private BillingResult settle(String token, boolean bConsume)
    {
        for (Purchase p : m_Owned.values())
            if (p.m_sToken.equals(token))
            {
                s_Asked.add((bConsume ? "consume " : "acknowledge ") + p.m_sId);
                if (bConsume) m_Owned.remove(p.m_sId);
                return new BillingResult(OK);
            }
        return new BillingResult(ITEM_NOT_OWNED);
    }
}
