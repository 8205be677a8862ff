// Stand-in: Amazon IAP's ProductDataResponse.
package com.amazon.device.iap.model;

/**
 * Empty here; the real response carries status and products.
 */
public final class ProductDataResponse {}
