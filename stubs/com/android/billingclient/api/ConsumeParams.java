// Stand-in: Google Play Billing's ConsumeParams.
package com.android.billingclient.api;
public final class ConsumeParams
{
    String m_sToken;
    /**
     * Builder and params are one object.
     */
    public static ConsumeParams newBuilder() { return new ConsumeParams(); }
    public ConsumeParams setPurchaseToken(String t) { m_sToken = t; return this; }
    public ConsumeParams build() { return this; }
}
