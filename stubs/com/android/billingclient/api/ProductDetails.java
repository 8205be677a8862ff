// Stand-in: Google Play Billing's ProductDetails.
package com.android.billingclient.api;
public final class ProductDetails
{
    final String m_sId;
    ProductDetails(String id) { m_sId = id; }
    public String getProductId() { return m_sId; }
}
