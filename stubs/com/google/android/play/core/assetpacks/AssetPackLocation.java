// Stand-in: Play Asset Delivery, AssetPackLocation.
package com.google.android.play.core.assetpacks;

public class AssetPackLocation {
    final String m_AssetsPath;
    AssetPackLocation(String assetsPath) { m_AssetsPath = assetsPath; }
    public String assetsPath() { return m_AssetsPath; }
}
