// Stand-in: Amazon IAP's PurchaseResponse.
package com.amazon.device.iap.model;

public final class PurchaseResponse
{
    public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }
    private final RequestId m_Id;
    private final RequestStatus m_Status;
    private final Receipt m_Receipt;
    public PurchaseResponse(RequestId id, RequestStatus s, Receipt r) { m_Id = id; m_Status = s; m_Receipt = r; }
    public RequestId getRequestId() { return m_Id; }
    public RequestStatus getRequestStatus() { return m_Status; }
    public Receipt getReceipt() { return m_Receipt; }
}
