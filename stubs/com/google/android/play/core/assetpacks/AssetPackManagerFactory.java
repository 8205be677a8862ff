// Stand-in: Play Asset Delivery, AssetPackManagerFactory.
package com.google.android.play.core.assetpacks;

public class AssetPackManagerFactory {
    public static AssetPackManager getInstance(android.content.Context c) { return new AssetPackManager(c); }
}
