// Stand-in: Google Play Billing's AcknowledgePurchaseParams.
package com.android.billingclient.api;
public final class AcknowledgePurchaseParams
{
    String m_sToken;
    /**
     * Builder and params are one object here.
     */
    public static AcknowledgePurchaseParams newBuilder() { return new AcknowledgePurchaseParams(); }
    public AcknowledgePurchaseParams setPurchaseToken(String t) { m_sToken = t; return this; }
    public AcknowledgePurchaseParams build() { return this; }
}
