// Stand-in: Google Play Billing's BillingFlowParams.
package com.android.billingclient.api;
public final class BillingFlowParams
{
    java.util.List<ProductDetailsParams> m_List;
    /**
     * The builder is the params object itself.
     */
    public static BillingFlowParams newBuilder() { return new BillingFlowParams(); }
    public BillingFlowParams setProductDetailsParamsList(java.util.List<ProductDetailsParams> l) { m_List = l; return this; }
    public BillingFlowParams build() { return this; }

    public static final class ProductDetailsParams
    {
        ProductDetails m_Details;
        public static ProductDetailsParams newBuilder() { return new ProductDetailsParams(); }
        public ProductDetailsParams setProductDetails(ProductDetails d) { m_Details = d; return this; }
        public ProductDetailsParams build() { return this; }
    }
}
