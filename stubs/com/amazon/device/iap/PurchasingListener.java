// Stand-in: Amazon IAP's PurchasingListener (the callbacks the stand-in makes).
package com.amazon.device.iap;

import com.amazon.device.iap.model.*;

/**
 * Has only two of the real interface's callbacks.
 */
public interface PurchasingListener { void onProductDataResponse(ProductDataResponse r); void onPurchaseResponse(PurchaseResponse r); }
