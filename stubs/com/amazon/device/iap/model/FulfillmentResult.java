// Stand-in: Amazon IAP's FulfillmentResult.
package com.amazon.device.iap.model;

/**
 * The real enum also has UNAVAILABLE.
 */
public enum FulfillmentResult { FULFILLED }
