// Stand-in: Amazon IAP's Receipt.
package com.amazon.device.iap.model;

public final class Receipt
{
    /**
     * Holds only the SKU and id, with no product type or dates.
     */
    private final String m_sSku, m_sId = java.util.UUID.randomUUID().toString();
    public Receipt(String sku) { m_sSku = sku; }
    public String getSku() { return m_sSku; }
    public String getReceiptId() { return m_sId; }
}
