// Stand-in: Google Play Billing's Purchase.
package com.android.billingclient.api;
public class Purchase
{
    /**
     * The token is a random UUID; there is no purchase JSON or state.
     */
    final String m_sId, m_sToken = java.util.UUID.randomUUID().toString();
    Purchase(String id) { m_sId = id; }
    public java.util.List<String> getProducts() { return java.util.List.of(m_sId); }
    public String getPurchaseToken() { return m_sToken; }
}
