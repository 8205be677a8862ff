// Stand-in: Amazon IAP's RequestId.
package com.amazon.device.iap.model;

public final class RequestId {}
