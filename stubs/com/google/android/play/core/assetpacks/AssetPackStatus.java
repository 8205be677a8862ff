// Stand-in: Play Asset Delivery, AssetPackStatus.
package com.google.android.play.core.assetpacks;

public @interface AssetPackStatus {
    /**
     * Only three of the real constants.
     */
    int DOWNLOADING = 2, COMPLETED = 4, FAILED = 5;
}
