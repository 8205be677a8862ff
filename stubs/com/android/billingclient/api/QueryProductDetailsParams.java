// Stand-in: Google Play Billing's QueryProductDetailsParams.
package com.android.billingclient.api;
public final class QueryProductDetailsParams
{
    java.util.List<Product> m_List;
    /**
     * Builder and params are one object.
     */
    public static QueryProductDetailsParams newBuilder() { return new QueryProductDetailsParams(); }
    public QueryProductDetailsParams setProductList(java.util.List<Product> l) { m_List = l; return this; }
    public QueryProductDetailsParams build() { return this; }

    public static final class Product
    {
        String m_sId;
        public static Product newBuilder() { return new Product(); }
        public Product setProductId(String id) { m_sId = id; return this; }
        /**
         * The type is ignored.
         */
        public Product setProductType(String type) { return this; }
        public Product build() { return this; }
    }
}
